/*
 * Runs one of seven behaviours chosen by `kind`, each casting the untyped fields and the `invoke`
 * argument to the types that branch needs. Kinds 0 and 4 fill lazy grid or row scopes with keyed
 * items. Kind 1 starts a sized Glide bitmap load, and kind 2 attaches camera listeners; both
 * return a handle. Kind 3 launches a refresh coroutine with a completion hook, kind 5 turns a tap
 * offset into signature actions, and any other kind registers navigation routes. Both secondary
 * constructors only reorder arguments into the primary order, and every field must hold the type
 * its kind expects.
 */
package app.screens

import app.mvi.ActionDispatcher

import android.graphics.Bitmap

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.navigation.NavGraphBuilder

import camera.CameraFrameListener
import app.camera4.CameraOpenCallback

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.scanner.data.network.ServerUrlType

import common.PageAction
import common.dispatch
import common.relativePosition
import composables.ComposableContent
import app.debug.DebugRefreshSuspend
import animation.SwipeController
import grid.LazyGridItem
import grid.LazyGridScope
import grid.LazyGridSpan
import gridcontent.Padding

import io.gallero.sdk.ui.camera.GalleroCameraXView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import lists.Bar
import lists.LazyRowScope
import pager.PagerState
import app.preview.PreviewScreenState
import app.events.NavDispatcher
import routing.NavRegistry
import routing.NavigationTarget
import app.events.Router
import app.geometry.CaptureCallback
import app.geometry.EmptyDisposable
import app.geometry.MultiCaseLambda
import app.geometry.ScannerScreenState
import selectors.KeySelector
import signatureactions.DeselectSignature
import app.signature3.MoveSignatureAction
import thumbnails.LayeredPageModel
import tools.SignatureDelete
import tools.SignatureEdit
import tools.SignatureFrame
import page.layout.ViewerComposableLambda

/**
 * Compose action, dispatched by kind.
 */
class ComposeAction(
    val state: Any?,
    val source: Any?,
    val page: Any?,
    val callback: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Fixes `kind` to 5, so an instance built this way treats its receiver as an `Offset` and
     * dispatches signature actions.
     */
    constructor(source: PageAction, callback: ActionDispatcher, page: LayeredPage, state: MutableState<*>) :
        this(state, source, page, callback, 5)

    /**
     * Same fields as the primary constructor in a different parameter order; the caller chooses
     * `kind`.
     */
    constructor(source: Any?, page: Any?, state: MutableState<*>, callback: Any?, kind: Int) :
        this(state, source, page, callback, kind)

    /**
     * A mismatch between `kind` and the supplied objects fails with `ClassCastException` only when
     * invoked. Kinds 1 and 2 return a handle object, while the rest return `Unit`.
     */
    override fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> {
            val lazyGrid = receiver as LazyGridScope
            // The list is read once here, so the items added below reflect this snapshot.
            val pageItems = (state as MutableState<List<PageItem>>).value
            val keySelector = PageKeySelector(0)
            val pageCount = pageItems.size
            val key = Key(0, pageItems, keySelector)
            val contentType = Type(pageItems, 0)
            val itemContent = ComposableContent(
                1229287273,
                Item(pageItems, source as SwipeController, page as () -> Unit, 0),
                true,
            )
            val span = LazyGridSpan.defaultSpan
            val intervals = lazyGrid.intervals
            // One interval covers all page items; key and content type are both derived from the
            // same list.
            intervals.addInterval(pageCount, LazyGridItem(key, span, contentType, itemContent))
            val footer = ComposableContent(
                -1638089212,
                Footer(callback as ActionDispatcher, 0),
                true,
            )
            val footerType = Padding(null, 2)
            val footerContent = ComposableContent(
                -34608120,
                Bar(footer, 1),
                true,
            )
            // Adds exactly one footer item after the pages, so with 3 pages, indices 0 to 2 are
            // pages and index 3 is the footer.
            intervals.addInterval(1, LazyGridItem(null, span, footerType, footerContent))
            Unit
        }
        1 -> {
            val requestManager = source as RequestManager
            val pageItem = page as PageItem
            val size = state as State<Size>
            val request = requestManager.asBitmap()
                .load(LayeredPageModel(pageItem.layeredPage))
                .apply(
                    RequestOptions()
                        .override(size.value.width.toInt(), size.value.height.toInt())
                        .fitCenter()
                        .signature(ObjectKey(pageItem.layeredPage)),
                )
            val target = BitmapTarget(callback as MutableState<f1.BitmapImage>, 0)
            request.into(target)
            // Returns a `DisposeHandler` built from the request manager and target, giving the
            // caller a handle tied to this load.
            DisposeHandler(requestManager, 0, target)
        }
        2 -> {
            val scanner = state as ScannerScreenState
            if (!scanner.isCameraActive) {
                // With the camera inactive, nothing is attached, but a disposable is still
                // returned so callers always get a handle.
                EmptyDisposable(1)
            } else {
                val view = source as Ref.ObjectRef<GalleroCameraXView?>
                val frameListener = page as CameraFrameListener
                // The safe calls skip registration when the view reference is empty, yet the
                // handler below is returned either way.
                view.element?.addFrameHandler(frameListener)
                view.element?.setCameraOpenCallback(callback as CameraOpenCallback)
                // The frame listener is also cast to `CaptureCallback`, so it must implement both
                // types.
                DisposeHandler(view, 2, frameListener as CaptureCallback)
            }
        }
        3 -> {
            val type = receiver as ServerUrlType
            val refresh = DebugRefreshSuspend(page as SheetState, null)
            // The receiver is the selected URL type; it is captured in the completion handler
            // rather than used by the refresh.
            val job = (source as CoroutineScope).launch(block = refresh)
            // `invokeOnCompletion` fires whether the job completes normally, fails or is
            // cancelled.
            job.invokeOnCompletion(
                MultiCaseLambda(
                    state as MutableState<*>,
                    callback as (ServerUrlType) -> Unit,
                    type,
                    5,
                ),
            )
            Unit
        }
        4 -> {
            val row = receiver as LazyRowScope
            val screenState = state as PreviewScreenState
            val layouts = screenState.layouts
            val keySelector = KeySelector(29)
            val layoutCount = layouts.size
            val key = Key(1, layouts, keySelector)
            val contentType = Type(layouts, 8)
            val scope = page as CoroutineScope
            val pagerState = callback as PagerState
            // Emits one row item per layout, with keys and content types derived from the same
            // layouts list.
            row.items(
                layoutCount,
                key,
                contentType,
                ComposableContent(
                    -1091073711,
                    ViewerComposableLambda(
                        layouts,
                        source as State<*>,
                        screenState,
                        scope,
                        pagerState,
                        1,
                    ),
                    true,
                ),
            )
            Unit
        }
        5 -> {
            val offset = receiver as Offset
            val action = source as PageAction
            val dispatcher = callback as ActionDispatcher
            // Only these three action types react to the offset; any other action is ignored.
            when (action) {
                is SignatureFrame -> {
                    val pageId = (page as LayeredPage).page.id
                    val signatureId = action.signatureId
                    // The position is computed from the tap offset and the page size held in state
                    // at invoke time.
                    val position = relativePosition(offset, (state as MutableState<Size>).value)
                    dispatcher.dispatch(MoveSignatureAction(pageId, signatureId, position))
                }
                is SignatureEdit -> dispatcher.dispatch(DeselectSignature)
                is SignatureDelete -> dispatcher.dispatch(DeselectSignature)
                else -> {}
            }
            Unit
        }
        else -> {
            val graph = receiver as NavGraphBuilder
            val navTarget = state as NavigationTarget
            // A route is recorded in the registry only when the target has a destination.
            navTarget.destination?.let {
                (page as NavRegistry).destinations.put(navTarget.route, it)
            }
            (source as Iterable<Router<*>>).forEach { router ->
                router.register(graph, callback as NavDispatcher)
            }
            Unit
        }
    }
}
