package app.paywall

import J0.H_2
import J0.J
import J0.b3_2
import J0.i3_2
import J0.j3_2
import J0.s0_2
import M0.g0_2
import R6.F3_2
import R6.M2_2
import R6.N_2
import R6.x4_2
import S6.W_2
import S6.a5_2
import chained.ChainedAction
import handlerlambdas.HandlerAction
import handlers.PaywallEventHandler
import kotlin.jvm.internal.Lambda
import l0.a0_2
import layoutrefs.RefConstrainBlock
import o0.x_2
import pairrefs.RefPairConstrainBlock
import statelambdas.StateBlock
import unnamed.ComposerOutlines

class PaywallContent(
    @JvmField val visibilityState: g0_2,
    @JvmField val constraintScope: Y1.h_2,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val selectedPlan: PaywallState,
    @JvmField val onContinue: PaywallEventHandler,
    @JvmField val isLoading: Boolean,
    @JvmField val contentPadding: Float,
    @JvmField val isEnabled: Boolean,
    @JvmField val onRestore: () -> Unit,
) : Lambda<Unit>(2), (M0.o_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: M0.o_2, changedFlags: Int) {
        // When the low two bits of changedFlags equal 2 and composer.z() is true, only
        // composer.O() runs and none of the body below executes.
        if ((changedFlags and 3) == 2 && (composer as M0.t_2).z()) {
            composer.O()
        } else {
            // Runs on every pass that reaches the body, before any layout is emitted.
            visibilityState.setValue(Unit)
            val scope = constraintScope
            scope.d()
            val composerImpl = composer as M0.t_2
            // Opens a group that stays open until the final q(false); every U(...) below is closed
            // by a matching q(false), and the two node starts are closed by q(true), so the pairs
            // must stay balanced when code moves.
            composerImpl.U(-642698674)
            // Four successive b() calls give four distinct refs; the call order decides which one
            // is icon, text, content or bottom.
            val refs = scope.c().b as Y1.h_2
            val iconRef = refs.b()
            val textRef = refs.b()
            val contentRef = refs.b()
            val bottomRef = refs.b()
            val modifier = Y0.m_2.a
            val iconModifier = M2_2.a(androidx.compose.foundation.layout.d_2.j(modifier, 48f), 0.7f)
            composerImpl.U(394913905)
            val state = selectedPlan
            val stateChanged = composerImpl.g(state)
            var iconConstraints: Any? = composerImpl.J()
            val empty = M0.n_2.a
            // Builds a new block only when g(state) is true or the stored slot still holds the
            // empty marker; otherwise the stored block is reused, so its identity is stable across
            // passes.
            if (stateChanged || iconConstraints === empty) {
                iconConstraints = StateBlock(state, 19)
                composerImpl.e0(iconConstraints)
            }
            composerImpl.q(false)
            val iconButtonModifier = Y1.h_2.a(iconModifier, iconRef, iconConstraints as (Any?) -> Unit)
            composerImpl.U(394923331)
            val handler = onContinue
            val handlerChanged = composerImpl.g(handler)
            var onIconClick: Any? = composerImpl.J()
            if (handlerChanged || onIconClick === empty) {
                onIconClick = HandlerAction(handler, 3)
                composerImpl.e0(onIconClick)
            }
            composerImpl.q(false)
            // Takes the remembered onIconClick, so a pass that keeps the same handler passes the
            // same lambda instance.
            s0_2.i(onIconClick as () -> Unit, iconButtonModifier, false, null, null, PaywallComposables.iconButtonContent, composerImpl, 196608, 28)
            val linkText = N_2.c(composerImpl, 2131887033)
            val typography = j3_2.a
            val linkStyle = (composerImpl.l(typography) as i3_2).m
            val colors = J.a
            val linkColor = (composerImpl.l(colors) as H_2).s
            val smallSpacing = 8f
            val largeSpacing = 16f
            val paddedModifier = androidx.compose.foundation.layout.a_2.n(modifier, largeSpacing, smallSpacing)
            composerImpl.U(394947430)
            val handlerChangedForLink = composerImpl.g(handler)
            var onLinkClick: Any? = composerImpl.J()
            if (handlerChangedForLink || onLinkClick === empty) {
                onLinkClick = HandlerAction(handler, 4)
                composerImpl.e0(onLinkClick)
            }
            composerImpl.q(false)
            // Wraps the already padded modifier, so the padding lies inside the clickable area.
            val clickableModifier = androidx.compose.foundation.a_2.d(7, paddedModifier, null, onLinkClick as () -> Unit, false)
            composerImpl.U(394950426)
            val iconRefChanged = composerImpl.g(iconRef)
            var textConstraints: Any? = composerImpl.J()
            // The text block depends only on iconRef, so only a change in iconRef rebuilds it.
            if (iconRefChanged || textConstraints === empty) {
                textConstraints = RefConstrainBlock(iconRef, 9)
                composerImpl.e0(textConstraints)
            }
            composerImpl.q(false)
            b3_2.b(linkText, Y1.h_2.a(clickableModifier, textRef, textConstraints as (Any?) -> Unit), linkColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                linkStyle, composerImpl, 0, 0, 65528)
            composerImpl.U(394961859)
            // Uses `or` rather than `||`, so both g calls run on every pass, even when the first
            // is already true.
            val refsChanged = composerImpl.g(iconRef) or composerImpl.g(bottomRef)
            var contentConstraints: Any? = composerImpl.J()
            if (refsChanged || contentConstraints === empty) {
                contentConstraints = RefPairConstrainBlock(iconRef, bottomRef, 3)
                composerImpl.e0(contentConstraints)
            }
            composerImpl.q(false)
            val scrollModifier = androidx.compose.foundation.gestures.a_2.c(Y1.h_2.a(modifier, contentRef, contentConstraints as (Any?) -> Unit), W_2.c(0, 0, 1, composerImpl),
                a0_2.Vertical, false, false, null, 60)
            val alignment = Y0.b_2.Z
            // Scrollable column node holding the plan list
            val contentMeasurePolicy = x_2.a(o0.m_2.e, alignment, composerImpl, 54)
            val contentKeyHash = composerImpl.P
            val contentLocalMap = composerImpl.n()
            val contentMaterialized = Y0.a_2.d(composerImpl, scrollModifier)
            val nodeFactory = x1.j_2.b
            val hasApplier = composerImpl.a is M0.f_2
            // Checked before the node is started; if the applier is not an M0.f_2, nothing is
            // emitted and a NullPointerException is thrown.
            if (!hasApplier) {
                M0.e_2.N()
                throw NullPointerException()
            }
            composerImpl.Y()
            // If O is true, a new node is built from nodeFactory; otherwise h0() is called.
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.h0()
            }
            val setMeasurePolicy = x1.j_2.f
            M0.e_2.Z(composerImpl, contentMeasurePolicy, setMeasurePolicy)
            val setLocalMap = x1.j_2.e
            M0.e_2.Z(composerImpl, contentLocalMap, setLocalMap)
            val setKeyHash = x1.j_2.g
            // The key hash is written on the creating pass, and later only when the stored value
            // differs from contentKeyHash.
            if (composerImpl.O || composerImpl.J() != contentKeyHash) {
                ComposerOutlines.updateCompositeKeyHash(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
            }
            val setModifier = x1.j_2.d
            M0.e_2.Z(composerImpl, contentMaterialized, setModifier)
            F3_2.c(isLoading, composerImpl, 0)
            val spacerHeight = contentPadding
            // Spacers of contentPadding height sit before the list, between the list and F3_2.b,
            // and after F3_2.b.
            o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, spacerHeight))
            val listArrangement = o0.m_2.g(1f)
            val listModifier = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
            composerImpl.U(-8837286)
            val stateChangedForList = composerImpl.g(state)
            val enabled = isEnabled
            val listChanged = stateChangedForList or composerImpl.h(enabled) or composerImpl.g(handler)
            var listContent: Any? = composerImpl.J()
            // Rebuilt when state, enabled or handler changes, because PlanListContent captures all
            // three.
            if (listChanged || listContent === empty) {
                listContent = PlanListContent(state, enabled, handler)
                composerImpl.e0(listContent)
            }
            composerImpl.q(false)
            a5_2.a(listModifier, null, null, false, listArrangement, null, null, false, listContent as (Any?) -> Unit, composerImpl, 12607494, 110)
            o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, spacerHeight))
            F3_2.b(androidx.compose.foundation.layout.d_2.b(modifier, 1.0f), composerImpl, 6)
            o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, spacerHeight))
            // Closes the scrollable column node before the bottom column node starts.
            composerImpl.q(true)
            composerImpl.U(395024817)
            var bottomConstraints: Any? = composerImpl.J()
            // No key is checked here, so BottomBarConstraints.instance is stored once and reused
            // on every later pass.
            if (bottomConstraints === empty) {
                bottomConstraints = BottomBarConstraints.instance
                composerImpl.e0(bottomConstraints)
            }
            composerImpl.q(false)
            val bottomModifier = Y1.h_2.a(modifier, bottomRef, bottomConstraints as (Any?) -> Unit)
            // Bottom column node with the action button and footer text
            val bottomMeasurePolicy = x_2.a(o0.m_2.c, alignment, composerImpl, 48)
            val bottomKeyHash = composerImpl.P
            val bottomLocalMap = composerImpl.n()
            val bottomMaterialized = Y0.a_2.d(composerImpl, bottomModifier)
            // Reuses the hasApplier value read for the first node, so the applier is not checked a
            // second time.
            if (!hasApplier) {
                M0.e_2.N()
                throw NullPointerException()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.h0()
            }
            M0.e_2.Z(composerImpl, bottomMeasurePolicy, setMeasurePolicy)
            M0.e_2.Z(composerImpl, bottomLocalMap, setLocalMap)
            if (composerImpl.O || composerImpl.J() != bottomKeyHash) {
                ComposerOutlines.updateCompositeKeyHash(bottomKeyHash, composerImpl, bottomKeyHash, setKeyHash)
            }
            M0.e_2.Z(composerImpl, bottomMaterialized, setModifier)
            o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, smallSpacing))
            val buttonText = N_2.c(composerImpl, 2131886185)
            val buttonModifier = androidx.compose.foundation.layout.d_2.b(modifier, 1.0f)
            composerImpl.U(-8790780)
            val handlerChangedForButton = composerImpl.g(handler)
            val restore = onRestore
            val buttonChanged = handlerChangedForButton or composerImpl.g(restore)
            var onButtonClick: Any? = composerImpl.J()
            // ChainedAction captures both handler and restore, so a change in either one rebuilds
            // it.
            if (buttonChanged || onButtonClick === empty) {
                onButtonClick = ChainedAction(handler, 15, restore)
                composerImpl.e0(onButtonClick)
            }
            composerImpl.q(false)
            x4_2.e(buttonText, buttonModifier, null, false, null, onButtonClick as () -> Unit, composerImpl, 48, 28)
            o0.f_2.b(composerImpl, androidx.compose.foundation.layout.d_2.c(modifier, largeSpacing))
            val footerText = N_2.c(composerImpl, 2131887022)
            val footerStyle = (composerImpl.l(typography) as i3_2).l
            b3_2.b(footerText, null, (composerImpl.l(colors) as H_2).A, 0L, null, null, null, 0L, null, R1.i_2(3), 0L, 0, false, 0, 0,
                null, footerStyle, composerImpl, 0, 0, 65018)
            // Closes the bottom column node; the q(false) after it closes the group opened with
            // -642698674.
            composerImpl.q(true)
            composerImpl.q(false)
        }
    }
}
