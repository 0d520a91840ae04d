/*
 * Lays out a horizontal pager against the composer by hand and assembles a field-list
 * configuration from strings and theme colors. HorizontalPager first folds every argument into
 * 3-bit change slots in two bitmasks, dirty and dirty1. It then either skips or rebuilds each
 * cached piece: page-count lambdas, item provider, measure policy, semantics state, fling and
 * scroll specs and beyond-bounds info. Each piece follows one pattern. It takes composerImpl.J(),
 * and if the slots of its inputs show a 4, a composer check returns true, or the result is the
 * marker M0.n_2.a, it builds the piece anew and hands it to composerImpl.e0. buildFieldConfig
 * relies on resolveThemeAttr for its color entries.
 */
package app.util2

import android.content.Context
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import app.genericdocument.fieldlist.FieldListState
import io.gallero.genericdocument.entity.ModelConstants
import java.util.HashMap

object PagerComposables {

    /**
     * Horizontal pager with the restart, skip and remember bookkeeping written out against the composer.
     */
    @JvmStatic
    fun HorizontalPager(
        modifier: Y0.p_2,
        state: t0.E_2,
        contentPadding: o0.m0_2,
        reverseLayout: Boolean,
        flingBehavior: m0.h_2,
        userScrollEnabled: Boolean,
        beyondViewportPageCount: Int,
        pageSpacing: Float,
        pageSize: t0.k,
        nestedScrollConnection: q1.a_2,
        key: Function1<*, *>,
        verticalAlignment: Y0.g_2,
        snapPosition: m0.m_2,
        pageContent: U0.a_2,
        composer: M0.o_2,
        changed: Int,
        changed1: Int
    ) {
        val orientation = l0.a0_2.Horizontal
        val horizontalAlignment: Y0.f_2 = Y0.b_2.Z
        val composerImpl = composer as M0.t_2
        composerImpl.W(538371694)
        // Each parameter owns a 3-bit slot: modifier at bits 1-3, state at 4-6, and so on up to
        // pageSize at 28-30. When the caller left both low bits of a slot at 0, the slot gets 4 if
        // the composer check returns true and 2 if not; otherwise the caller's bits are kept.
        var dirty = if ((changed and 6) == 0) (if (composerImpl.g(modifier)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(contentPadding)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.h(reverseLayout)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            // orientation is a local constant, yet it still fills its slot so that every later
            // mask keeps its position.
            dirty = dirty or (if (composerImpl.g(orientation)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composerImpl.g(flingBehavior)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composerImpl.h(userScrollEnabled)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composerImpl.e(beyondViewportPageCount)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composerImpl.d(pageSpacing)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composerImpl.g(pageSize)) 536870912 else 268435456)
        }
        // dirty1 repeats the scheme for nestedScrollConnection, key, horizontalAlignment,
        // verticalAlignment, snapPosition and pageContent, in slots at bits 1-3 through 16-18.
        var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composerImpl.i(nestedScrollConnection)) 4 else 2) else changed1
        if ((changed1 and 0x30) == 0) {
            dirty1 = dirty1 or (if (composerImpl.i(key)) 32 else 16)
        }
        if ((changed1 and 0x180) == 0) {
            dirty1 = dirty1 or (if (composerImpl.g(horizontalAlignment)) 256 else 128)
        }
        if ((changed1 and 0xc00) == 0) {
            dirty1 = dirty1 or (if (composerImpl.g(verticalAlignment)) 2048 else 1024)
        }
        if ((changed1 and 0x6000) == 0) {
            dirty1 = dirty1 or (if (composerImpl.g(snapPosition)) 16384 else 8192)
        }
        if ((changed1 and 0x30000) == 0) {
            dirty1 = dirty1 or (if (composerImpl.i(pageContent)) 131072 else 65536)
        }
        // Nothing changed and the composer may skip: keep the previous content.
        if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x12493) == 74898 && composerImpl.z()) {
            // With changed = 0 and every composer check false, each dirty slot takes its low
            // value: 2, 16, 128 and so on up to 268435456. These sum to 306783378, the skip
            // constant, and dirty1's six low values likewise sum to 74898. One slot holding 4, bit
            // 0 being set, or composerImpl.z() returning false forces the rebuild branch.
            composerImpl.O()
        } else {
            // The check runs only on the rebuild path, so a negative count passed while skipping
            // does not throw.
            if (beyondViewportPageCount < 0) {
                val message = "beyondViewportPageCount should be greater than or equal to 0, you selected $beyondViewportPageCount"
                throw IllegalArgumentException(message)
            }
            // stateChanged is the state slot left in place, so 32 means that slot holds 4. The
            // first page-count lambda, t0.f_2(state, 1), is rebuilt then or when the cached value
            // is the empty marker.
            val stateChanged = dirty and 0x70
            val empty = M0.n_2.a
            var pageCountForItemsValue = composerImpl.J()
            if (stateChanged == 32 || pageCountForItemsValue === empty) {
                pageCountForItemsValue = t0.f_2(state, 1)
                composerImpl.e0(pageCountForItemsValue)
            }
            val pageCountForItems = pageCountForItemsValue as Function0<*>
            // These shifts line three slots up as slot 0 = state, slot 1 = pageContent (dirty1
            // bits 16-18 moved to 4-6) and slot 2 = key (dirty1 bits 4-6 moved to 7-9).
            val shiftedDirty = dirty shr 3
            val stateDirty = shiftedDirty and 0xe
            val contentDirty = dirty1 shr 12
            val itemProviderDirty = stateDirty or (contentDirty and 0x70) or ((dirty1 shl 3) and 0x380)
            val latestContent = M0.e_2.V(pageContent, composerImpl)
            val latestKey = M0.e_2.V(key, composerImpl)
            // The slot test ((slot xor 6) > 4 && check) || slot and 6 == 4 reads as follows. Slot
            // 2 gives 2 xor 6 = 4, which is not above 4, so state counts as unchanged. Slot 4
            // counts as changed outright. Slot 0 or any slot with bit 3 set falls back to
            // composerImpl.g(state).
            val itemProviderChanged =
                (((((itemProviderDirty and 0xe) xor 6) > 4) && composerImpl.g(state)) || (itemProviderDirty and 6) == 4) or
                    composerImpl.g(latestContent) or composerImpl.g(latestKey) or composerImpl.g(pageCountForItems)
            var itemProviderValue = composerImpl.J()
            if (itemProviderChanged || itemProviderValue === empty) {
                val policy = M0.Y_2.d
                val intervalContentState = M0.e_2.I(policy, H0.c_2(latestContent, latestKey, pageCountForItems, 11))
                val itemProviderState = M0.e_2.I(policy, Vh.q_2(intervalContentState, 16, state))
                itemProviderValue = itemProviderState::value
                composerImpl.e0(itemProviderValue)
            }
            val itemProvider = itemProviderValue as Eg.s_2
            val scopeValue = composerImpl.J()
            // Unlike the other pieces, the scope holder is built from M0.e_2.E through B1_2.m only
            // when the cached value is the marker, and either way its field a is used.
            val coroutineScope = (
                (if (scopeValue === empty) {
                    com.google.android.gms.internal.measurement.B1_2.m(M0.e_2.E(kotlin.coroutines.i_2.a, composerImpl), composerImpl)
                } else {
                    scopeValue
                }) as M0.A_2
                ).a
            var pageCountForMeasureValue = composerImpl.J()
            if (stateChanged == 32 || pageCountForMeasureValue === empty) {
                pageCountForMeasureValue = t0.f_2(state, 0)
                composerImpl.e0(pageCountForMeasureValue)
            }
            val pageCountForMeasure = pageCountForMeasureValue as Function0<*>
            // measureDirty keeps the state, contentPadding, reverseLayout and orientation slots at
            // bits 4-15. It moves beyondViewportPageCount, pageSpacing and pageSize down six bits,
            // to 16-24. It moves horizontalAlignment and verticalAlignment from dirty1 up eighteen
            // bits, to 25-30.
            val reverseLayoutDirty = dirty and 0x1c00
            val dirtyShr6 = dirty shr 6
            val dirty1Shl18 = dirty1 shl 18
            val measureDirty = (0xfff0 and dirty) or (dirtyShr6 and 0x70000) or (dirtyShr6 and 0x380000) or
                (dirtyShr6 and 0x1c00000) or (dirty1Shl18 and 0xe000000) or (dirty1Shl18 and 0x70000000)
            // Each clause applies the same slot test to one measureDirty slot. For example, the
            // state slot at bits 4-6 holding 4 gives measureDirty and 0x30 == 32.
            val layoutParamsChanged =
                (((((measureDirty and 0x70) xor 0x30) > 32) && composerImpl.g(state)) || (measureDirty and 0x30) == 32) or
                    (((((measureDirty and 0x380) xor 0x180) > 256) && composerImpl.g(contentPadding)) || (measureDirty and 0x180) == 256) or
                    (((((measureDirty and 0x1c00) xor 0xc00) > 2048) && composerImpl.h(reverseLayout)) || (measureDirty and 0xc00) == 2048) or
                    (((((0xe000 and measureDirty) xor 0x6000) > 16384) && composerImpl.g(orientation)) || (measureDirty and 0x6000) == 16384)
            val alignmentOrSpacingChanged =
                (((((0xe000000 and measureDirty) xor 0x6000000) > 67108864) && composerImpl.g(horizontalAlignment)) || (measureDirty and 0x6000000) == 67108864) or
                    layoutParamsChanged or
                    (((((0x70000000 and measureDirty) xor 0x30000000) > 536870912) && composerImpl.g(verticalAlignment)) || (measureDirty and 0x30000000) == 536870912) or
                    (((((measureDirty and 0x380000) xor 0x180000) > 1048576) && composerImpl.d(pageSpacing)) || (measureDirty and 0x180000) == 1048576)
            val pageSizeChanged =
                (((((0x1c00000 and measureDirty) xor 0xc00000) > 8388608) && composerImpl.g(pageSize)) || (measureDirty and 0xc00000) == 8388608) or
                    alignmentOrSpacingChanged
            val snapPositionChanged =
                ((((contentDirty and 0xe) xor 6) > 4) && composerImpl.g(snapPosition)) || (contentDirty and 6) == 4
            // The measure policy is rebuilt if any layout, alignment, spacing, pageSize,
            // snapPosition, page-count or beyond-viewport input tests as changed, or if the
            // coroutine scope check returns true.
            val measurePolicyChanged = pageSizeChanged or snapPositionChanged or composerImpl.g(pageCountForMeasure) or
                (((((measureDirty and 0x70000) xor 0x30000) > 131072) && composerImpl.e(beyondViewportPageCount)) || (measureDirty and 0x30000) == 131072) or
                composerImpl.g(coroutineScope)
            var measurePolicyValue = composerImpl.J()
            if (measurePolicyChanged || measurePolicyValue === empty) {
                val newPolicy = t0.w_2(
                    state,
                    contentPadding,
                    reverseLayout,
                    pageSpacing,
                    pageSize,
                    itemProvider,
                    pageCountForMeasure,
                    verticalAlignment,
                    beyondViewportPageCount,
                    snapPosition,
                    coroutineScope as Dh.e_2,
                )
                composerImpl.e0(newPolicy)
                measurePolicyValue = newPolicy
            }
            val measurePolicy = measurePolicyValue as Function2<*, *, *>
            // The semantics state depends only on the state slot plus a composer check on the
            // constant false.
            val semanticStateChanged =
                ((((stateDirty xor 6) > 4) && composerImpl.g(state)) || (shiftedDirty and 6) == 4) or composerImpl.h(false)
            var semanticStateValue = composerImpl.J()
            if (semanticStateChanged || semanticStateValue === empty) {
                semanticStateValue = p0.d_2(state, false, 1)
                composerImpl.e0(semanticStateValue)
            }
            val semanticState = semanticStateValue as r0.a0_2
            // Here only a slot holding exactly 4 counts: state at bits 4-6 (32) or flingBehavior
            // at bits 16-18 (131072). An undecided slot does not trigger a rebuild.
            val flingChanged = (stateChanged == 32) or ((dirty and 0x70000) == 131072)
            var pagerFlingBehaviorValue = composerImpl.J()
            if (flingChanged || pagerFlingBehaviorValue === empty) {
                pagerFlingBehaviorValue = t0.K_2(flingBehavior, state)
                composerImpl.e0(pagerFlingBehaviorValue)
            }
            val pagerFlingBehavior = pagerFlingBehaviorValue as t0.K_2
            // The scroll spec is read through composerImpl.l, so it is tested with composerImpl.g
            // on every rebuilding pass rather than through a slot.
            val scrollSpec = composerImpl.l(l0.h_2.a) as l0.e_2
            val scrollSpecChanged = (stateChanged == 32) or composerImpl.g(scrollSpec)
            var pagerScrollSpecValue = composerImpl.J()
            if (scrollSpecChanged || pagerScrollSpecValue === empty) {
                pagerScrollSpecValue = t0.m_2(state, scrollSpec)
                composerImpl.e0(pagerScrollSpecValue)
            }
            val pagerScrollSpec = pagerScrollSpecValue as t0.m_2
            val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                modifier.s0(state.y).s0(state.w),
                itemProvider,
                semanticState,
                orientation,
                userScrollEnabled,
                reverseLayout,
            )
            val emptyModifier = Y0.m_2.a
            // The extra E1.l_2 modifier carrying state and the scope is added only when user
            // scrolling is enabled.
            val keyModifier = if (userScrollEnabled) {
                semanticsModifier.s0(E1.l_2.a(emptyModifier, false, h4.m_2(false, state, coroutineScope as Dh.e_2)))
            } else {
                semanticsModifier.s0(emptyModifier)
            }
            // beyondBoundsDirty puts the state slot at bits 1-3 and the beyondViewportPageCount
            // slot (dirty bits 22-24) at bits 4-6.
            val beyondBoundsDirty = stateDirty or ((dirty shr 18) and 0x70)
            val beyondBoundsChanged =
                (((((beyondBoundsDirty and 0xe) xor 6) > 4) && composerImpl.g(state)) || (beyondBoundsDirty and 6) == 4) or
                    (((((beyondBoundsDirty and 0x70) xor 0x30) > 32) && composerImpl.e(beyondViewportPageCount)) || (beyondBoundsDirty and 0x30) == 32)
            var beyondBoundsInfoValue = composerImpl.J()
            if (beyondBoundsChanged || beyondBoundsInfoValue === empty) {
                beyondBoundsInfoValue = t0.l_2(state, beyondViewportPageCount)
                composerImpl.e0(beyondBoundsInfoValue)
            }
            val beyondBoundsInfo = beyondBoundsInfoValue as t0.l_2
            val layoutDirection = composerImpl.l(y1.h0_2.l) as S1.k
            // The flags passed to r0.J.n carry reverseLayout's slot in place, orientation's slot
            // moved from bits 13-15 to 16-18, and userScrollEnabled's slot at bits 19-21.
            val scrollableModifier = S6.X.a(
                r0.J.n(
                    keyModifier,
                    beyondBoundsInfo,
                    state.v,
                    reverseLayout,
                    layoutDirection,
                    orientation,
                    userScrollEnabled,
                    composerImpl,
                    0x200 or reverseLayoutDirty or ((dirty shl 3) and 0x70000) or (dirty and 0x380000),
                ),
                state,
                orientation,
                userScrollEnabled,
                reverseLayout,
                pagerFlingBehavior,
                state.q,
                pagerScrollSpec,
                composerImpl,
                0,
            )
            val pointerHandler = t0.i_2(state, null)
            r0.J.a(
                itemProvider,
                androidx.compose.ui.input.nestedscroll.a_2.a(
                    scrollableModifier.s0(SuspendPointerInputElement(state, null, null, pointerHandler, 6)),
                    nestedScrollConnection,
                    null,
                ),
                state.u,
                measurePolicy,
                composerImpl,
                0,
            )
        }
        // This runs on both the skip and the rebuild path. It stores every original argument, with
        // the caller's changed and changed1 rather than the computed dirty masks.
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = t0.e_2(
                modifier,
                state,
                contentPadding,
                reverseLayout,
                flingBehavior,
                userScrollEnabled,
                beyondViewportPageCount,
                pageSpacing,
                pageSize,
                nestedScrollConnection,
                key,
                verticalAlignment,
                snapPosition,
                pageContent,
                changed,
                changed1,
            )
        }
    }

    // Resolves a theme attribute to the color its resource id points to.
    @JvmStatic
    fun resolveThemeAttr(context: Context, attrId: Int): Int {
        // Only one attribute is requested, so index 0 is read and 0 comes back when it holds no
        // resource id. The finally block recycles the array even if getResourceId throws.
        val arr = context.obtainStyledAttributes(intArrayOf(attrId))
        val resourceId: Int
        try { resourceId = arr.getResourceId(0, 0) }
        finally { arr.recycle() }
        return p2.f_2.c(context, resourceId)
    }

    /**
     * The two ModelConstants maps are copied into new HashMaps, so changes to the returned state's
     * maps leave ModelConstants untouched.
     */
    @JvmStatic
    fun buildFieldConfig(context: Context): FieldListState = FieldListState(
        context.getString(0x7f1200f2),
        context.getString(0x7f1200f3),
        context.getString(0x7f1200f5),
        context.getString(0x7f1200f4),
        context.getString(0x7f1200ee),
        context.getString(0x7f1200ef),
        context.getString(0x7f1200f0),
        context.getString(0x7f1200f1),
        resolveThemeAttr(context, 0x7f0401a9),
        resolveThemeAttr(context, 0x7f040277),
        resolveThemeAttr(context, 0x7f040270),
        resolveThemeAttr(context, 0x7f040272),
        resolveThemeAttr(context, 0x7f040271),
        resolveThemeAttr(context, 0x7f040273),
        resolveThemeAttr(context, 0x7f040275),
        resolveThemeAttr(context, 0x7f040274),
        HashMap(ModelConstants.fieldProps),
        HashMap(ModelConstants.docProps),
        mapOf(),
    )
}
