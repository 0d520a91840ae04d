/*
 * Emits Compose content from one invoke, chosen by kind. A kind of 0 builds a scan-list item menu
 * with a header, an optional share entry, and edit and remove entries. A kind of 1 builds a box
 * that hosts the camera view, with polygon-editor layout callbacks, an effect and an overlay. Any
 * other value builds a filter menu with three entries. The five untyped constructor values are
 * cast when used, so the types they need depend on kind. Each action is taken from the composer's
 * J() result and rebuilt, then passed to e0, only when a g or i check on its inputs returns true
 * or J() returns the empty marker.
 */
package app.scanlist.ui

import androidx.compose.foundation.layout.FillElement
import app.callbacks.LayoutCallback
import app.filtering.FilterMenuAction
import app.filtering.FilterState
import app.geometry.BindingUpdate
import app.geometry.CameraBindingInflater
import app.geometry.CameraLayoutState
import app.geometry.CameraModeSuspend
import app.geometry.PolygonEditorViewModel
import app.geometry.PolygonPositionCallback
import app.geometry.ScannerScreenState
import app.handlers.CameraStateCallback
import app.menu.MenuItem
import app.outline.ComposerOutline
import app.screens.ScreenViewModel
import app.util2.ElevationPadding
import app.util2.MenuSheet
import app.util2.OverlayLayer
import viewer.ViewerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor values must have these types for each kind (0 / 1 / other). state:
 * ScanListScreenState / Y0.p_2 / FilterState. scope: CoroutineScope, also cast to Dh.e_2 /
 * PolygonEditorViewModel / CoroutineScope. host: J0.R1_2 / CameraLayoutState / J0.R1_2. handler:
 * ScreenViewModel / ScannerScreenState / a value that is both ScreenViewModel and ViewerViewModel.
 * ref: Bh.x0_2 / kotlin.jvm.internal.K_2 / Bh.x0_2. A mismatch throws ClassCastException at the
 * first cast.
 */
class SheetContent(
    val state: Any?,
    val scope: Any?,
    val host: Any?,
    val handler: Any?,
    val ref: Any?,
    val kind: Int,
) : xg.l_2<Any?, Any?, Any?, Any?> {
    /**
     * Returns Unit on every branch. The composer must be both an M0.o_2 and an M0.t_2, since every
     * branch casts it to both. Kind 0 and the default branch emit nothing beyond the skip call
     * when the flag check passes; kind 1 has no such check.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        val modifier = Y0.m_2.a
        // Each J() result is compared by identity against this marker, so only this exact instance
        // counts as an empty slot. Any other value is reused as it is.
        val empty = M0.n_2.a
        when (kind) {
            0 -> {
                receiver as o0.z_2
                val composer = composerArg as M0.o_2
                val flags = (changed as Number).toInt()
                // Skip when the arguments are unchanged and the composer can skip
                if ((flags and 0x11) == 16 && (composer as M0.t_2).z()) {
                    composer.O()
                } else {
                    o0.f_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, 12f))
                    val screenState = state as ScanListScreenState
                    // itemMenuState is cast to ItemMenuState here and again for isForDocument; any
                    // other type throws ClassCastException.
                    MenuSheet.header((screenState.itemMenuState as ItemMenuState).title, null, composer, 0, 2)
                    val composerImpl = composer as M0.t_2
                    // This U call and the q(false) after the if block run whether isForDocument is
                    // true or false, so the number of calls around the optional share entry is the
                    // same on both paths.
                    composerImpl.U(1360258806)
                    val isForDocument = (screenState.itemMenuState as ItemMenuState).isForDocument
                    val coroutineScope = scope as CoroutineScope
                    val viewModel = handler as ScreenViewModel
                    val sheetState = host as J0.R1_2
                    // When isForDocument is false, no share entry is emitted and ref is never cast
                    // in this branch, so ref then needs no particular type.
                    if (isForDocument) {
                        // Builds the share icon once and caches it
                        var shareIcon = R6.V3_2.a
                        // R6.V3_2.a is a static field, so the build below runs only while it is
                        // null; later passes reuse the stored icon.
                        if (shareIcon == null) {
                            val builder = l1.d_2("Outlined.Share", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                            l1.K_2.a
                            val black = f1.x_2.b
                            val fill = f1.g0_2(black)
                            // The coordinates below are fixed path data, and changing any of them
                            // changes the drawn outline.
                            val path = Nh.c_2(4, false)
                            path.r(18f, 16.08f)
                            path.k(-0.76f, 0f, -1.44f, 0.3f, -1.96f, 0.77f)
                            path.p(8.91f, 12.7f)
                            path.k(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                            path.t(-0.04f, -0.47f, -0.09f, -0.7f)
                            path.q(7.05f, -4.11f)
                            path.k(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                            path.k(1.66f, 0f, 3f, -1.34f, 3f, -3f)
                            path.t(-1.34f, -3f, -3f, -3f)
                            path.t(-3f, 1.34f, -3f, 3f)
                            path.k(0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                            path.p(8.04f, 9.81f)
                            path.j(7.5f, 9.31f, 6.79f, 9f, 6f, 9f)
                            path.k(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
                            path.t(1.34f, 3f, 3f, 3f)
                            path.k(0.79f, 0f, 1.5f, -0.31f, 2.04f, -0.81f)
                            path.q(7.12f, 4.16f)
                            path.k(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                            path.k(0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                            path.t(2.92f, -1.31f, 2.92f, -2.92f)
                            path.k(0f, -1.61f, -1.31f, -2.92f, -2.92f, -2.92f)
                            path.i()
                            path.r(18f, 4f)
                            path.k(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                            path.t(-0.45f, 1f, -1f, 1f)
                            path.t(-1f, -0.45f, -1f, -1f)
                            path.t(0.45f, -1f, 1f, -1f)
                            path.i()
                            path.r(6f, 13f)
                            path.k(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                            path.t(0.45f, -1f, 1f, -1f)
                            path.t(1f, 0.45f, 1f, 1f)
                            path.t(-0.45f, 1f, -1f, 1f)
                            path.i()
                            path.r(18f, 20.02f)
                            path.k(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                            path.t(0.45f, -1f, 1f, -1f)
                            path.t(1f, 0.45f, 1f, 1f)
                            path.t(-0.45f, 1f, -1f, 1f)
                            path.i()
                            // The finished path is added to the builder with the black fill, and
                            // e() then produces the icon that is stored in the static field.
                            l1.d_2.d(builder, path.a, fill)
                            shareIcon = builder.e()
                            R6.V3_2.a = shareIcon
                        }
                        // The painter is made on every pass from the stored icon; only the icon
                        // itself is kept between passes.
                        val sharePainter = l1.a_2.h(shareIcon, composer)
                        val shareTitle = R6.N_2.c(composer, 2131886885)
                        composerImpl.U(1360268484)
                        // Kotlin's Boolean or does not short-circuit, so every g and i check runs
                        // on each pass even after one of them returns true. Changing this to ||
                        // would skip the later checks.
                        val shareChanged = composerImpl.i(coroutineScope) or composerImpl.g(sheetState) or
                            composerImpl.g(viewModel) or composerImpl.i(ref as Bh.x0_2) or composerImpl.g(screenState)
                        var onShare = composerImpl.J()
                        // Example: on the first pass J() returns the empty marker, so a
                        // SheetMenuAction with trailing 0 is built and stored. On a later pass
                        // where all five checks return false, the stored action is reused.
                        if (shareChanged || onShare === empty) {
                            onShare = SheetMenuAction(
                                coroutineScope as Dh.e_2,
                                sheetState,
                                viewModel,
                                ref as Bh.x0_2,
                                screenState,
                                0,
                            )
                            composerImpl.e0(onShare)
                        }
                        composerImpl.q(false)
                        MenuSheet.item(
                            MenuItem(sharePainter, shareTitle, false, onShare as Function0<Unit>),
                            null,
                            0L,
                            composer,
                            0,
                            6,
                        )
                    }
                    composerImpl.q(false)
                    // Builds the edit icon once and caches it
                    var editIcon = R6.P3_2.a
                    if (editIcon == null) {
                        // This icon uses the same build-once pattern, cached in R6.P3_2.a. It is
                        // made of three filled shapes added to one builder.
                        val builder = l1.d_2("Outlined.BorderColor", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                        l1.K_2.a
                        val black = f1.x_2.b
                        val fill = f1.g0_2(black)
                        val path = Nh.c_2(4, false)
                        path.r(16.81f, 8.94f)
                        path.q(-3.75f, -3.75f)
                        path.p(4f, 14.25f)
                        path.u(18f)
                        path.o(3.75f)
                        path.p(16.81f, 8.94f)
                        path.i()
                        path.r(6f, 16f)
                        path.v(-0.92f)
                        path.q(7.06f, -7.06f)
                        path.q(0.92f, 0.92f)
                        path.p(6.92f, 16f)
                        path.n(6f)
                        path.i()
                        l1.d_2.d(builder, path.a, fill)
                        // The second shape gets its own fill object, made from the same black
                        // value.
                        val tipFill = f1.g0_2(black)
                        val tipPath = Nh.c_2(4, false)
                        tipPath.r(19.71f, 6.04f)
                        tipPath.k(0.39f, -0.39f, 0.39f, -1.02f, 0f, -1.41f)
                        tipPath.q(-2.34f, -2.34f)
                        tipPath.j(17.17f, 2.09f, 16.92f, 2f, 16.66f, 2f)
                        tipPath.k(-0.25f, 0f, -0.51f, 0.1f, -0.7f, 0.29f)
                        tipPath.q(-1.83f, 1.83f)
                        tipPath.q(3.75f, 3.75f)
                        tipPath.p(19.71f, 6.04f)
                        tipPath.i()
                        l1.d_2.d(builder, tipPath.a, tipFill)
                        val barFill = f1.g0_2(black)
                        // The third shape is built as an explicit node list rather than with the
                        // path helper. The list holds five nodes, under its initial capacity of
                        // 32.
                        val barNodes = ArrayList<Any>(32)
                        barNodes.add(l1.m_2(2f, 20f))
                        barNodes.add(l1.s_2(20f))
                        barNodes.add(l1.y_2(4f))
                        barNodes.add(l1.s_2(-20f))
                        barNodes.add(l1.i_2.c)
                        l1.d_2.d(builder, barNodes, barFill)
                        editIcon = builder.e()
                        R6.P3_2.a = editIcon
                    }
                    val editPainter = l1.a_2.h(editIcon, composer)
                    // The edit and remove title resource ids are the same ones the filter menu's
                    // edit and remove entries use, so changing one of those strings changes both
                    // menus.
                    val editTitle = R6.N_2.c(composer, 2131887096)
                    composerImpl.U(1360289059)
                    // Unlike the share action, the edit action does not take ref, so only four
                    // inputs are checked.
                    val editChanged = composerImpl.i(coroutineScope) or composerImpl.g(sheetState) or
                        composerImpl.g(viewModel) or composerImpl.g(screenState)
                    var onEdit = composerImpl.J()
                    if (editChanged || onEdit === empty) {
                        // The trailing 0 here and 1 for remove are the only difference between the
                        // two ItemMenuAction values; swapping them swaps what the two entries do.
                        onEdit = ItemMenuAction(screenState, coroutineScope as Dh.e_2, sheetState, viewModel, 0)
                        composerImpl.e0(onEdit)
                    }
                    composerImpl.q(false)
                    MenuSheet.item(
                        MenuItem(editPainter, editTitle, false, onEdit as Function0<Unit>),
                        null,
                        0L,
                        composer,
                        0,
                        6,
                    )
                    // The remove icon comes from a drawable resource, the same id the filter
                    // menu's remove entry uses, instead of a built vector.
                    val removePainter = R6.L_2.b(2131231016, composer, 0)
                    val removeTitle = R6.N_2.c(composer, 2131887095)
                    composerImpl.U(1360303715)
                    val removeChanged = composerImpl.i(coroutineScope) or composerImpl.g(sheetState) or
                        composerImpl.g(viewModel) or composerImpl.g(screenState)
                    var onRemove = composerImpl.J()
                    if (removeChanged || onRemove === empty) {
                        onRemove = ItemMenuAction(screenState, coroutineScope as Dh.e_2, sheetState, viewModel, 1)
                        composerImpl.e0(onRemove)
                    }
                    composerImpl.q(false)
                    // Remove is the only entry in this menu given a non-zero third argument, the w
                    // field of the value the composer returns for J0.J.a. Its last argument is 2,
                    // where the other entries pass 6.
                    MenuSheet.item(
                        MenuItem(removePainter, removeTitle, false, onRemove as Function0<Unit>),
                        null,
                        (composerImpl.l(J0.J.a) as J0.H_2).w,
                        composer,
                        0,
                        2,
                    )
                    // The sheet ends with the same o0.f_2.b helper used at the top. Here the
                    // modifier is sized from ElevationPadding.insets instead of the fixed 12f.
                    o0.f_2.b(composer, o0.D0_2.a(modifier, ElevationPadding.insets(composer)))
                }
                return Unit
            }
            1 -> {
                receiver as e0.v_2
                val composer = composerArg as M0.o_2
                (changed as Number).toInt()
                val composerImpl = composer as M0.t_2
                composerImpl.U(259245484)
                val editor = scope as PolygonEditorViewModel
                // onPositioned depends only on editor. A new PolygonPositionCallback with 0 is
                // made when editor's check returns true or the slot is empty.
                val editorChanged = composerImpl.g(editor)
                var onPositioned = composerImpl.J()
                if (editorChanged || onPositioned === empty) {
                    onPositioned = PolygonPositionCallback(editor, 0)
                    composerImpl.e0(onPositioned)
                }
                composerImpl.q(false)
                // state must be a Y0.p_2. a_2.d combines it with onPositioned, and a_2.f then
                // combines that result with onSized, so sizedModifier carries both callbacks in
                // that order.
                val positionedModifier = androidx.compose.ui.layout.a_2.d(
                    state as Y0.p_2,
                    onPositioned as Function1<Any?, Unit>,
                )
                composerImpl.U(259249844)
                val editorChangedForSize = composerImpl.g(editor)
                var onSized = composerImpl.J()
                val cameraState = host as CameraLayoutState
                // LayoutCallback receives cameraState, the constant 5 and editor. It is rebuilt
                // only when editor's check returns true or the slot is empty.
                if (editorChangedForSize || onSized === empty) {
                    onSized = LayoutCallback(cameraState, 5, editor)
                    composerImpl.e0(onSized)
                }
                composerImpl.q(false)
                val sizedModifier = androidx.compose.ui.layout.a_2.f(
                    positionedModifier,
                    onSized as Function1<Any?, Unit>,
                )
                // Box layout node holding the camera view
                val measurePolicy = o0.r_2.e(Y0.b_2.a, false)
                val keyHash = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = Y0.a_2.d(composerImpl, sizedModifier)
                val nodeFactory = x1.j_2.b
                // If the composer's a field is not an M0.f_2, N() is called and a
                // NullPointerException is thrown, so nothing below runs with any other type there.
                if (composerImpl.a !is M0.f_2) {
                    M0.e_2.N()
                    throw NullPointerException()
                }
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                // The measure policy, the local map and the materialized modifier are each set
                // through M0.e_2.Z with a different x1.j_2 field. The key hash step sits between
                // the map and the modifier.
                M0.e_2.Z(composerImpl, measurePolicy, x1.j_2.f)
                M0.e_2.Z(composerImpl, localMap, x1.j_2.e)
                val setKeyHash = x1.j_2.g
                // The key hash is written when O is true or when J() returns a value different
                // from the keyHash captured earlier; otherwise nothing is written.
                if (composerImpl.O || composerImpl.J() != keyHash) {
                    ComposerOutline.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                M0.e_2.Z(composerImpl, materialized, x1.j_2.d)
                composerImpl.U(-1577704537)
                var inflater = composerImpl.J()
                // The inflater is checked only against the empty marker, with no inputs. The same
                // CameraBindingInflater.instance therefore stays in the slot from the first pass
                // on.
                if (inflater === empty) {
                    inflater = CameraBindingInflater.instance
                    composerImpl.e0(inflater)
                }
                composerImpl.q(false)
                val factory = inflater as xg.l_2<Any?, Any?, Any?, Any?>
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                val bindingRef = ref as kotlin.jvm.internal.K_2
                // BindingUpdate wraps ref, which must be a kotlin.jvm.internal.K_2. Unlike the
                // callbacks, it is created new on every pass and not stored.
                V1.j_2.a(factory, fillMaxSize, BindingUpdate(bindingRef, 0), composerImpl, 54)
                val scannerState = handler as ScannerScreenState
                // isActive is read from scannerState once per pass and passed to M0.e_2.h with
                // cameraState and the effect.
                val isActive = scannerState.isActive
                composerImpl.U(-1577698021)
                val scannerChanged = composerImpl.g(scannerState)
                var effect = composerImpl.J()
                // CameraModeSuspend is rebuilt only when scannerState's check returns true or the
                // slot is empty. It takes cameraState, scannerState and null.
                if (scannerChanged || effect === empty) {
                    effect = CameraModeSuspend(cameraState, scannerState, null)
                    composerImpl.e0(effect)
                }
                composerImpl.q(false)
                M0.e_2.h(cameraState, isActive, effect as Function2<Any?, Any?, Any?>, composerImpl)
                composerImpl.U(-1577692186)
                var onOverlay = composerImpl.J()
                // The overlay callback is checked only against the empty marker, so it keeps the
                // cameraState it was first built with.
                if (onOverlay === empty) {
                    onOverlay = CameraStateCallback(cameraState, 2)
                    composerImpl.e0(onOverlay)
                }
                composerImpl.q(false)
                // The overlay is emitted after the camera view and before the final q(true), with
                // the same fillMaxSize value.
                OverlayLayer.show(fillMaxSize, onOverlay as Function1<Any?, Unit>, composerImpl, 54)
                composerImpl.q(true)
                return Unit
            }
            else -> {
                // Default branch: any kind other than 0 or 1, negative values included, builds the
                // filter menu.
                receiver as o0.z_2
                val composer = composerArg as M0.o_2
                val flags = (changed as Number).toInt()
                // Skip when the arguments are unchanged and the composer can skip
                if ((flags and 0x11) == 16 && (composer as M0.t_2).z()) {
                    composer.O()
                } else {
                    o0.f_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, 12f))
                    // state must be a FilterState, and its menu.title fills the header.
                    val filterState = state as FilterState
                    MenuSheet.header(filterState.menu.title, null, composer, 0, 2)
                    // The icons and titles for all three entries come from resources; no vector is
                    // built in this branch.
                    val firstPainter = R6.L_2.b(2131231108, composer, 0)
                    val firstTitle = R6.N_2.c(composer, 2131887228)
                    val composerImpl = composer as M0.t_2
                    composerImpl.U(1889382437)
                    val coroutineScope = scope as CoroutineScope
                    // The chained or values run every check in turn. firstChanged also checks ref
                    // and filterState, which the later entries do not.
                    val scopeChanged = composerImpl.i(coroutineScope)
                    val sheetState = host as J0.R1_2
                    val sheetChanged = scopeChanged or composerImpl.g(sheetState)
                    val viewModel = handler as ScreenViewModel
                    val modelChanged = sheetChanged or composerImpl.g(viewModel)
                    val firstChanged = composerImpl.i(ref as Bh.x0_2) or modelChanged or composerImpl.g(filterState)
                    var onFirst = composerImpl.J()
                    if (firstChanged || onFirst === empty) {
                        // viewModel, already cast to ScreenViewModel, is cast again to
                        // ViewerViewModel, so handler must be both types or this throws. The
                        // trailing 1 is what sets this SheetMenuAction apart from the share action
                        // in kind 0.
                        onFirst = SheetMenuAction(
                            coroutineScope as Dh.e_2,
                            sheetState,
                            viewModel as ViewerViewModel,
                            ref as Bh.x0_2,
                            filterState,
                            1,
                        )
                        composerImpl.e0(onFirst)
                    }
                    composerImpl.q(false)
                    MenuSheet.item(
                        MenuItem(firstPainter, firstTitle, false, onFirst as Function0<Unit>),
                        null,
                        0L,
                        composer,
                        0,
                        6,
                    )
                    val editPainter = R6.L_2.b(2131231093, composer, 0)
                    val editTitle = R6.N_2.c(composer, 2131887096)
                    composerImpl.U(1889400871)
                    // Edit and remove depend only on the scope, the sheet state and the view
                    // model, not on filterState or ref.
                    val editChanged = composerImpl.i(coroutineScope) or composerImpl.g(sheetState) or
                        composerImpl.g(viewModel)
                    var onEdit = composerImpl.J()
                    if (editChanged || onEdit === empty) {
                        // The trailing 0 here and 1 for remove are the only difference between the
                        // two FilterMenuAction values.
                        onEdit = FilterMenuAction(
                            coroutineScope as Dh.e_2,
                            sheetState,
                            viewModel as ViewerViewModel,
                            0,
                        )
                        composerImpl.e0(onEdit)
                    }
                    composerImpl.q(false)
                    MenuSheet.item(
                        MenuItem(editPainter, editTitle, false, onEdit as Function0<Unit>),
                        null,
                        0L,
                        composer,
                        0,
                        6,
                    )
                    val removePainter = R6.L_2.b(2131231016, composer, 0)
                    val removeTitle = R6.N_2.c(composer, 2131887095)
                    composerImpl.U(1889411431)
                    val removeChanged = composerImpl.i(coroutineScope) or composerImpl.g(sheetState) or
                        composerImpl.g(viewModel)
                    var onRemove = composerImpl.J()
                    if (removeChanged || onRemove === empty) {
                        onRemove = FilterMenuAction(
                            coroutineScope as Dh.e_2,
                            sheetState,
                            viewModel as ViewerViewModel,
                            1,
                        )
                        composerImpl.e0(onRemove)
                    }
                    composerImpl.q(false)
                    // As in the item menu, only remove gets the w field read for J0.J.a and a last
                    // argument of 2.
                    MenuSheet.item(
                        MenuItem(removePainter, removeTitle, false, onRemove as Function0<Unit>),
                        null,
                        (composerImpl.l(J0.J.a) as J0.H_2).w,
                        composer,
                        0,
                        2,
                    )
                    // As in the item menu, the bottom spacing follows ElevationPadding.insets.
                    o0.f_2.b(composer, o0.D0_2.a(modifier, ElevationPadding.insets(composer)))
                }
                return Unit
            }
        }
    }
}
