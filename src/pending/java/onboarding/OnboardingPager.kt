/*
 * Renders one onboarding pager page: the page index picks an OnboardingPage entry, which ends up
 * inside the PreviewBuffer content passed to the layout call. Between these steps, helpers are
 * kept across recompositions in the composer's slots. Each is built only when its slot holds the
 * empty marker, or, for the measure policy and semantics callback, when the checks on the state
 * object report a change. The remeasure holder and constraint set are shared by the measure policy
 * and the toggle action. The content tracker is shared by the measure policy and the content.
 */
package onboarding

import pages.OnboardingPage
import Y1.h_2
import Y1.j_2
import M0.Y_2
import M0.g0_2
import M0.n_2
import androidx.compose.runtime.Composer as o_2
import M0.t_2
import E1.l_2
import v1.K_2
import v1.a0_2
import y1.h0_2
import app.screens.BadgeMeasurePolicy
import app.screens.ModifierCallback
import app.screens.ToggleStateAction
import text.selection.PreviewBuffer
import t0.y_2

/**
 * Content of one page of the onboarding horizontal pager: the page's entry is laid
 * out in a constraint layout with a horizontal padding of 16.
 */
object OnboardingPager : xg.m_2<y_2, Int, o_2, Int, Unit> {
    override fun invoke(
        pagerScope: y_2,
        page: Int,
        composer: o_2,
        changed: Int
    ) {
        // An index outside the entries throws IndexOutOfBoundsException; page 0 maps to the first
        // entry.
        val onboardingPage = OnboardingPage.entries[page]
        val modifier = androidx.compose.foundation.layout.a_2.o(
            androidx.compose.foundation.layout.d_2.c, 16f, 0.0f, 2
        )
        // Fails with ClassCastException if the composer is not a t_2.
        val composerImpl = composer as t_2
        composerImpl.U(-1003410150)
        composerImpl.U(212064437)
        composerImpl.q(false)
        // Density is used only when the measurer is first built, so a later density change keeps
        // the cached measurer.
        val density = composerImpl.l(h0_2.f) as S1.b_2
        // Each helper is created once and then taken from the remembered slots
        var measurerValue = composerImpl.J()
        // Slots are compared by identity with this marker, so only this exact object triggers
        // creation.
        val empty: Y_2 = n_2.a
        if (measurerValue === empty) {
            measurerValue = Y1.m_2(density)
            composerImpl.e0(measurerValue)
        }
        val state = measurerValue as Y1.m_2
        var layoutScopeValue = composerImpl.J()
        if (layoutScopeValue === empty) {
            layoutScopeValue = h_2()
            composerImpl.e0(layoutScopeValue)
        }
        val layoutScope = layoutScopeValue as h_2
        var remeasureValue = composerImpl.J()
        if (remeasureValue === empty) {
            remeasureValue = M0.e_2.S(false, Y_2.f)
            composerImpl.e0(remeasureValue)
        }
        val remeasureRequested = remeasureValue as g0_2
        var constraintSetValue = composerImpl.J()
        if (constraintSetValue === empty) {
            constraintSetValue = j_2(layoutScope)
            composerImpl.e0(constraintSetValue)
        }
        val fn = constraintSetValue as j_2
        var contentTrackerValue = composerImpl.J()
        if (contentTrackerValue === empty) {
            contentTrackerValue = M0.e_2.S(Unit, Y_2.c)
            composerImpl.e0(contentTrackerValue)
        }
        val contentTracker = contentTrackerValue as g0_2
        // Infix or evaluates both calls every time, unlike ||, which would skip the second when
        // the first is true.
        val measurerChanged = composerImpl.i(state) or composerImpl.e(257)
        var measurePolicyValue = composerImpl.J()
        if (measurerChanged || measurePolicyValue === empty) {
            val measurePolicy = BadgeMeasurePolicy(
                contentTracker, state, fn, remeasureRequested, 6
            )
            composerImpl.e0(measurePolicy)
            measurePolicyValue = measurePolicy
        }
        val fn2 = measurePolicyValue as K_2
        // Built once and never rebuilt, unlike the measure policy and semantics callback.
        var toggleValue = composerImpl.J()
        if (toggleValue === empty) {
            toggleValue = ToggleStateAction(remeasureRequested, fn, 6)
            composerImpl.e0(toggleValue)
        }
        @Suppress("UNCHECKED_CAST")
        val toggleAction = toggleValue as Function0<Unit>
        val stateChanged = composerImpl.i(state)
        var semanticsValue = composerImpl.J()
        if (stateChanged || semanticsValue === empty) {
            semanticsValue = ModifierCallback(state, 6)
            composerImpl.e0(semanticsValue)
        }
        @Suppress("UNCHECKED_CAST")
        a0_2.a(
            l_2.a(modifier, false, semanticsValue as Function1<Any?, Unit>),
            U0.b_2.c(1200550679, PreviewBuffer(contentTracker, layoutScope, toggleAction, onboardingPage, 1), composerImpl),
            fn2, composerImpl, 48
        )
        composerImpl.q(false)
    }
}
