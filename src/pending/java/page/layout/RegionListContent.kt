/*
 * A two-argument callback with two unrelated branches, chosen by kind. The ten generically named
 * fields mean different things depending on which constructor filled them. Kind 0 composes a
 * constrained block: it remembers a touch handler, a spread-constraint block and a g0_2 holder,
 * and it draws one clickable item for each entry of a PageWithRegions only while that holder fails
 * the e1.f_2.e check. Kind 1 measures a vertical lane list: it reuses or rebuilds cached slots,
 * converts padding and spacing, builds a context, fits stored lane indices and offsets to the
 * current lane count, and returns the result after passing it to the state. Each remembered value
 * follows the same steps: open a group with U(), read J(), rebuild and store with e0() when an
 * input changed or the slot is empty, then close with q(false).
 */
package page.layout

import Ab.y_2

import B0.a0_2

import D4.A_2

import J0.L1_2
import J0.M1_2

import M0.Y_2
import M0.g0_2
import M0.l0_2

import R6.N2_2

import S6.E5_2
import S6.R6_2
import S6.T_2
import S6.V6_2
import S6.V_2
import S6.p5_2

import f1.H_2
import f1.K_2

import o0.m0_2

import r0.J
import r0.P_2

import ui.v_2

class RegionListContent : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. It is 0 when the first constructor ran and 1 when the second
     * one ran.
     */
    @JvmField val kind: Int
    /**
     * In kind 0 this holds a g0_2, and in kind 1 it holds the v_2 list state. Every field below is
     * reused across the two kinds in the same way, so check kind before casting any of them.
     */
    @JvmField val theme: Any
    @JvmField val owner: Any
    @JvmField val onClick: Function0<*>
    @JvmField val enabled: Boolean
    @JvmField val onChange: Any
    @JvmField val spacing: Float
    @JvmField val style: Any
    @JvmField val region: Any
    @JvmField val scope: Any

    /**
     * Kind 0 constructor. Each argument is stored in the field of the same name.
     */
    constructor(
        theme: g0_2,
        owner: Y1.h_2,
        onClick: Function0<*>,
        enabled: Boolean,
        onChange: Function1<*, *>,
        spacing: Float,
        style: K_2,
        region: PageWithRegions,
        scope: pc.b_2,
    ) {
        kind = 0
        this.theme = theme
        this.owner = owner
        this.onClick = onClick
        this.enabled = enabled
        this.onChange = onChange
        this.spacing = spacing
        this.style = style
        this.region = region
        this.scope = scope
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as M0.o_2
                // This uses the same skip test as the empty-page callback: when the low bits of p2
                // equal 2 and z() returns true, only O() runs and Unit is returned before any
                // group is opened.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as M0.t_2).z()) {
                    composer.O()
                    return Unit
                }
                (this.theme as g0_2).value = Unit
                val constraintLayout = this.owner as Y1.h_2
                constraintLayout.d()
                val impl = composer as M0.t_2
                impl.U(-1713805594)
                // Both references come from the same refs object. constrainedRef later receives
                // the spread constraints, and groupRef receives the y_2 block.
                val refs = constraintLayout.c().b as Y1.h_2
                val constrainedRef = refs.b()
                val groupRef = refs.b()
                val groupShape = if (enabled) v1.j_2.d else v1.j_2.b
                val emptyModifier = Y0.m_2.a
                val colorsKey = M1_2.a
                // The L1_2 entry is read twice through colorsKey, and its a field feeds both A_2.e
                // and the outer N2_2.a call.
                val touchAreaModifier =
                    N2_2.a(A_2.e(emptyModifier, 2F, (impl.l(colorsKey) as L1_2).a, 0L, 0L, 28), (impl.l(colorsKey) as L1_2).a)
                impl.U(498916698)
                val onChange = this.onChange as Function1<Any?, Any?>
                val changedShape = impl.g(onChange)
                var pointerInputAtRegion = impl.J()
                val empty = M0.n_2.a
                // The handler is rebuilt only when g(onChange) reports a change or the slot is
                // still empty. A stable onChange therefore keeps one TouchActionHandler across
                // passes.
                if (changedShape || pointerInputAtRegion == empty) {
                    pointerInputAtRegion = TouchActionHandler(onChange, 0)
                    impl.e0(pointerInputAtRegion)
                }
                impl.q(false)
                val constrainedGroupData = Y0.a_2.b(
                    touchAreaModifier,
                    y1.n_2.Y,
                    a0_2(
                        8,
                        null,
                        pointerInputAtRegion as Function1<Any?, Boolean>,
                    ),
                )
                impl.U(498923953)
                val enabled = this.enabled
                val spacing = this.spacing
                val changedLayoutParams = impl.h(enabled)
                val actionDownOnly2 = impl.d(spacing)
                var applyChangeRegionActionDown = impl.J()
                // A change in enabled (checked by h) or in spacing (checked by d) rebuilds the
                // block. Because the infix or does not short-circuit, both checks run on every
                // pass.
                if (changedLayoutParams or actionDownOnly2 || applyChangeRegionActionDown == empty) {
                    // spread takes enabled and ratio takes spacing. With enabled false and spacing
                    // 1.5, the block sets the strings "1.5:1" and "spread".
                    applyChangeRegionActionDown = SpreadConstraints(enabled, spacing)
                    impl.e0(applyChangeRegionActionDown)
                }
                impl.q(false)
                val targetBlock = Y1.h_2.a(
                    constrainedGroupData,
                    constrainedRef,
                    applyChangeRegionActionDown as Function1<Any?, Unit>,
                )
                V_2.b(this.style as K_2, null, targetBlock, groupShape, impl, 48, 232)
                impl.U(498945176)
                var releaseOnly = impl.J()
                // The holder is created once from an e1.f_2 built from 0L and is never rebuilt.
                // The same instance is therefore seen by SizeStateUpdater and by the region loop
                // on every pass.
                if (releaseOnly == empty) {
                    releaseOnly = M0.e_2.S(e1.f_2(0L), Y_2.f)
                    impl.e0(releaseOnly)
                }
                val lastTimeAnimationFrame = releaseOnly as g0_2
                impl.q(false)
                impl.U(498949872)
                val rememberedLocals = impl.g(constrainedRef)
                var ensureCenterVisibleTarget = impl.J()
                // The y_2 block is rebuilt whenever constrainedRef changes, so groupRef is always
                // constrained against the current reference.
                if (rememberedLocals || ensureCenterVisibleTarget == empty) {
                    ensureCenterVisibleTarget = y_2(constrainedRef, 10)
                    impl.e0(ensureCenterVisibleTarget)
                }
                impl.q(false)
                val scrollYDrawMatrixRect = Y1.h_2.a(
                    emptyModifier,
                    groupRef,
                    ensureCenterVisibleTarget as Function1<Any?, Unit>,
                )
                impl.U(498961909)
                var drawModifiersNode = impl.J()
                // This has no input check besides the empty slot, because the holder it is given
                // was itself created only once and never changes identity.
                if (drawModifiersNode == empty) {
                    drawModifiersNode = SizeStateUpdater(lastTimeAnimationFrame, 0)
                    impl.e0(drawModifiersNode)
                }
                impl.q(false)
                val layerBlock =
                    N2_2.b(androidx.compose.ui.layout.a_2.f(scrollYDrawMatrixRect, drawModifiersNode as Function1<Any?, Unit>))
                val animateScopeRemoved = o0.r_2.e(Y0.b_2.a, false)
                // The node opens in the same order as in the empty-page callback: P and n() are
                // read first, Y() opens the node, and the three x1.j_2 entries are set. The node
                // stays open until q(true) near the end.
                val localLayoutAxisTarget = impl.P
                val localToplevel = impl.n()
                val ensureCenterVisibleLeftAndTop = Y0.a_2.d(impl, layerBlock)
                val setCompositionContent = x1.j_2.b
                val applier = impl.a
                if (applier !is M0.f_2) M0.e_2.N()
                impl.Y()
                val enableSpecialCaseForStaleAndSkippableChildren = impl.O
                if (enableSpecialCaseForStaleAndSkippableChildren) impl.m(setCompositionContent)
                else impl.h0()
                M0.e_2.Z(impl, animateScopeRemoved, x1.j_2.f)
                M0.e_2.Z(impl, localToplevel, x1.j_2.e)
                val emptySetCompositionContent = x1.j_2.g
                if (impl.O || impl.J() != localLayoutAxisTarget) {
                    unnamed.a_2.v(localLayoutAxisTarget, impl, localLayoutAxisTarget, emptySetCompositionContent)
                }
                M0.e_2.Z(impl, ensureCenterVisibleLeftAndTop, x1.j_2.d)
                impl.U(1911727872)
                // regions are drawn only once the measured size is known
                if (e1.f_2.e((lastTimeAnimationFrame.value as e1.f_2).a)) {
                    // When the check holds, the group opened by U(1911727872) is closed at once
                    // and no region is emitted.
                    impl.q(false)
                } else {
                    impl.U(-2016539047)
                    // size is read once before the loop. With an empty regions list the body never
                    // runs, yet both q(false) calls after it still close the groups opened by
                    // U(1911727872) and U(-2016539047).
                    val c = (this.region as PageWithRegions).regions
                    val n = c.size
                    var i = 0
                    while (i < n) {
                        val currentTempDstRect = c[i]
                        val layout = currentTempDstRect.layout
                        val tempDstRect = (lastTimeAnimationFrame.value as e1.f_2).a
                        // The e field of the L1_2 entry is read again on each iteration and
                        // becomes the modifier for that item.
                        val tempDstRectIsEnough = (impl.l(M1_2.a) as L1_2).e
                        val i2 = N2_2.a(emptyModifier, tempDstRectIsEnough)
                        impl.U(586750442)
                        val z = impl.g(currentTempDstRect)
                        val p5 = this.scope as pc.b_2
                        val changedDrawPath = impl.g(p5)
                        val cycleLayerPoint = z or changedDrawPath
                        var cycleLayerPointInside = impl.J()
                        // The click lambda is rebuilt when either the region or scope reports a
                        // change. Otherwise the stored one is reused.
                        if (cycleLayerPoint || cycleLayerPointInside == empty) {
                            cycleLayerPointInside = Hg.K_2(currentTempDstRect, 16, p5)
                            impl.e0(cycleLayerPointInside)
                        }
                        impl.q(false)
                        // Every item gets the same size value from the holder, together with its
                        // own layout.
                        p5_2.b(
                            androidx.compose.foundation.a_2.d(
                                7,
                                i2,
                                null,
                                cycleLayerPointInside as Function0<Unit>,
                                false,
                            ),
                            layout,
                            tempDstRect,
                            impl,
                            6,
                        )
                        i++
                    }
                    impl.q(false)
                    impl.q(false)
                }
                // q(true) closes the node opened by Y(), and the last q(false) closes the group
                // opened by U(-1713805594) at the top.
                impl.q(true)
                impl.q(false)
                return Unit
            }
            else -> {
                // Kind 1 reads p1 as the measure scope and p2 as boxed constraints. The fields
                // hold the state, orientation, slot cache, item provider lambda, padding, reverse
                // flag, spacing, coroutine scope and graphics context.
                val measureScope = p1 as P_2
                val constraints = (p2 as S1.a_2).a
                val state = this.theme as v_2
                state.t.value
                val orientation = this.owner as l0.a0_2
                T_2.a(constraints, orientation)
                val slotsCache = this.onChange as s0.q_2
                val slots: s0.r_2
                // The cached slots are reused only when all three conditions hold: a cached value
                // exists, the constraints match the stored ones, and c equals measureScope.b.b().
                // Otherwise both keys are stored first, and the result of slotsCache.a replaces
                // the cache.
                if (slotsCache.d != null && S1.a_2.b(slotsCache.b, constraints) && slotsCache.c == measureScope.b.b()) {
                    slots = slotsCache.d!!
                } else {
                    slotsCache.b = constraints
                    slotsCache.c = measureScope.b.b()
                    val boxedConstraints = S1.a_2(constraints)
                    slots = slotsCache.a.invoke(measureScope, boxedConstraints) as s0.r_2
                    slotsCache.d = slots
                }
                // owner is set to Vertical by the only constructor that makes kind 1, so
                // isVertical is true here.
                val isVertical = orientation == l0.a0_2.Vertical
                val itemProvider = this.onClick.invoke() as s0.e_2
                val layoutDirection = measureScope.b.layoutDirection
                val reverse = this.enabled
                val padding = this.style as m0_2
                // Reverse swaps the before and after padding. For ordinal 0 with reverse false,
                // before is d() and after is a(); with reverse true the two trade places. Ordinal
                // 1 swaps the direction-aware g and h results in the same way, and any other
                // ordinal throws kg.p_2.
                val beforePadding = when (orientation.ordinal) {
                    0 -> if (reverse) padding.a() else padding.d()
                    1 -> if (reverse) {
                        androidx.compose.foundation.layout.a_2.g(padding, layoutDirection)
                    } else {
                        androidx.compose.foundation.layout.a_2.h(padding, layoutDirection)
                    }
                    else -> throw kg.p_2(0)
                }
                val measure = measureScope.b
                val beforePaddingPx = measure.c0(beforePadding)
                val afterDirection = measure.layoutDirection
                val afterPadding = when (orientation.ordinal) {
                    0 -> if (reverse) padding.d() else padding.a()
                    1 -> if (reverse) {
                        androidx.compose.foundation.layout.a_2.h(padding, afterDirection)
                    } else {
                        androidx.compose.foundation.layout.a_2.g(padding, afterDirection)
                    }
                    else -> throw kg.p_2(0)
                }
                val afterPaddingPx = measure.c0(afterPadding)
                val crossDirection = measure.layoutDirection
                // The cross-axis start uses the direction-aware h() result for ordinal 0 and d()
                // for ordinal 1.
                val crossStart = when (orientation.ordinal) {
                    0 -> androidx.compose.foundation.layout.a_2.h(padding, crossDirection)
                    1 -> padding.d()
                    else -> throw kg.p_2(0)
                }
                val crossStartPx = measure.c0(crossStart)
                // If S1.a_2.g(constraints) is 1000, beforePaddingPx is 24 and afterPaddingPx is
                // 16, then mainAxisAvailable is 960.
                val mainAxisAvailable =
                    (if (isVertical) S1.a_2.g(constraints) else S1.a_2.h(constraints)) - beforePaddingPx - afterPaddingPx
                // For vertical lists crossStartPx goes first into V6_2.a and beforePaddingPx
                // second. Horizontal lists swap the two.
                val visualOffset =
                    if (isVertical) V6_2.a(crossStartPx, beforePaddingPx) else V6_2.a(beforePaddingPx, crossStartPx)
                val startPadding = androidx.compose.foundation.layout.a_2.h(padding, measure.layoutDirection)
                // Each axis sums its two padding sides before a single c0 conversion. The totals
                // then narrow the child constraints through R6_2.h and R6_2.g.
                val horizontalPaddingPx =
                    measure.c0(androidx.compose.foundation.layout.a_2.g(padding, measure.layoutDirection) + startPadding)
                val topPadding = padding.d()
                val verticalPaddingPx = measure.c0(padding.a() + topPadding)
                val pinnedItems = J.f(itemProvider, state.q, state.i)
                val childConstraints = S1.a_2.a(
                    constraints,
                    R6_2.h(horizontalPaddingPx, constraints),
                    0,
                    R6_2.g(verticalPaddingPx, constraints),
                    0,
                    10,
                )
                val spacingPx = measure.c0(this.spacing)
                val reverseLayout = this.enabled
                val coroutineScope = this.region as Dh.e_2
                val graphicsContext = this.scope as H_2
                // The context gathers every measured input. Its r field gives the lane count and
                // its q field the span holder used below.
                val context = s0.j_2(
                    state,
                    pinnedItems,
                    itemProvider,
                    slots,
                    childConstraints,
                    isVertical,
                    measureScope,
                    mainAxisAvailable,
                    visualOffset,
                    beforePaddingPx,
                    afterPaddingPx,
                    reverseLayout,
                    spacingPx,
                    coroutineScope,
                    graphicsContext,
                )
                val laneInfo = state.a
                var indices = laneInfo.c as IntArray
                val scrollKey = laneInfo.g
                // When C yields null, firstIndex falls back to 0.
                val firstIndex = kotlin.collections.A_2.C(indices, 0) ?: 0
                val updatedIndex = J.h(firstIndex, scrollKey, itemProvider)
                // If the stored indices no longer contain the index that J.h maps from firstIndex
                // and scrollKey, laneInfo.b recomputes them for that index. After that, c and the
                // d holder are updated.
                if (!kotlin.collections.A_2.u(indices, updatedIndex)) {
                    (laneInfo.h as r0.T_2).c(updatedIndex)
                    val snapshot = W0.r_2.c()
                    val readObserver = snapshot?.f()
                    val previous = W0.r_2.d(snapshot)
                    try {
                        indices = (laneInfo.b as Function2<Any?, Any?, Any?>).invoke(updatedIndex, indices.size) as IntArray
                    } finally {
                        // The finally block undoes the switch made by W0.r_2.d even when
                        // laneInfo.b throws.
                        W0.r_2.g(snapshot, previous, readObserver)
                    }
                    laneInfo.c = indices
                    val firstVisible = q4.a_2.a(indices)
                    (laneInfo.d as l0_2).l(firstVisible)
                }
                var offsets = laneInfo.e as IntArray
                val laneCount = context.r
                // Example: stored indices [4, -1, 7] and a lane count of 4. Lane 0 keeps 4 and
                // lane 2 keeps 7. Lane 1 holds -1 and lane 3 is past the stored size, so each of
                // them takes E5_2.d(...) + 1 over the lanes filled so far. spans is cleared by I()
                // first and then refilled through K for each lane.
                if (indices.size != laneCount) {
                    val spans = context.q
                    spans.I()
                    val resized = IntArray(laneCount)
                    for (lane in 0 until laneCount) {
                        // lanes without a stored index continue after the items already placed
                        val index =
                            if (lane < indices.size && indices[lane] != -1) {
                                indices[lane]
                            } else if (lane == 0) {
                                0
                            } else {
                                // The packed long has 0 in its upper 32 bits and the lane in its
                                // lower 32, so lane 3 packs to 3.
                                E5_2.d((0L shl 32) or (lane.toLong() and 0xffffffffL), resized) + 1
                            }
                        resized[lane] = index
                        spans.K(index, lane)
                    }
                    indices = resized
                }
                if (offsets.size != laneCount) {
                    val resized = IntArray(laneCount)
                    for (lane in 0 until laneCount) {
                        // New lanes copy the previous lane's offset, and lane 0 starts at 0.
                        // Stored [12] with three lanes becomes [12, 12, 12]. Stored [5, 6, 7] with
                        // two lanes is cut to [5, 6].
                        resized[lane] = if (lane < offsets.size) offsets[lane] else if (lane == 0) 0 else resized[lane - 1]
                    }
                    offsets = resized
                }
                // Math.round turns state.m into the Int that E5_2.e takes. The result goes to
                // state.f with false before it is returned.
                val result = E5_2.e(context, Math.round(state.m), indices, offsets, true)
                state.f(result, false)
                return result
            }
        }
    }

    /**
     * Kind 1 constructor. owner is always Vertical, and the other arguments go into fields named
     * for kind 0.
     */
    constructor(
        state: v_2,
        slotsCache: s0.q_2,
        itemProviderLambda: Eg.s_2,
        contentPadding: m0_2,
        reverseLayout: Boolean,
        mainAxisSpacing: Float,
        coroutineScope: Dh.e_2,
        graphicsContext: H_2,
    ) {
        kind = 1
        theme = state
        owner = l0.a0_2.Vertical
        onChange = slotsCache
        onClick = itemProviderLambda
        style = contentPadding
        enabled = reverseLayout
        spacing = mainAxisSpacing
        region = coroutineScope
        scope = graphicsContext
    }
}
