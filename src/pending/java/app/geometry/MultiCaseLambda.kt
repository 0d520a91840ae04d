/*
 * A single function class whose id picks one of nine behaviours, using three untyped captures and
 * the argument. The behaviours are: registering a lifecycle observer, loading a bitmap through
 * Glide, testing a swipe item against a rectangle, building the signature grid, building the file
 * type list, routing a SignatureResult, handing a ServerUrlType to a callback, appending a file
 * through DocumentAnalyticApi, and attaching polygon drag listeners. Each branch casts the
 * captures and argument to the types it expects, so a mismatch with the id throws
 * ClassCastException.
 */
package app.geometry

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.toOffset
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.LifecycleOwner
import app.screens.BitmapTarget
import app.screens.DisposeHandler
import app.common.ListContentType
import app.export.DocumentFormatWrapper
import app.export.FileTypeItem
import app.export.options.FileTypeOptions
import app.files.FileType
import app.lifecycle.CameraLifecycleObserver
import app.mvi.ActionDispatcher
import app.polygon.PolygonListenerDisposable
import animation.SwipeController
import app.selection.SwipeItem
import app.signature.SignatureGridItem
import app.signature.result.SignatureResult
import com.bumptech.glide.RequestManager
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.scanner.data.network.ServerUrlType
import io.gallero.sdk.ui.EditPolygonImageView
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class MultiCaseLambda(
    private val capture1: Any?,
    private val capture2: Any?,
    private val capture3: Any?,
    private val id: Int,
) : Function1<Any?, Any?> {
    /**
     * Reorders the arguments so the else branch finds the drag listener in capture1, the view ref
     * in capture2 and the drag state listener in capture3, with id 8.
     */
    constructor(viewRef: Ref.ObjectRef<EditPolygonImageView?>,
            dragListener: ef.c_2,
            dragStateListener: ef.d_2)
            : this(dragListener, viewRef, dragStateListener, 8)

    override fun invoke(p0: Any?): Any? {
        when (this.id) {
            0 -> {
                val owner = capture1 as LifecycleOwner
                val observer = CameraLifecycleObserver(
                    capture2 as Ref.ObjectRef<*>,
                    1,
                    capture3 as ScannerScreenState,
                )
                owner.lifecycle.addObserver(observer)
                // The owner and the observer go to the returned DisposeHandler together.
                return DisposeHandler(owner, 1, observer)
            }
            1 -> {
                val requestManager = capture1 as RequestManager
                // Loads capture2 as a bitmap into a BitmapTarget over the captured MutableState;
                // the returned handler keeps the request manager and the target.
                val target = requestManager
                    .asBitmap()
                    .d(B5.m_2.b)
                    .load(capture2)
                    .into(BitmapTarget(capture3 as MutableState<Bitmap?>, 1))
                return DisposeHandler(requestManager, 3, target)
            }
            2 -> {
                val swipeItem = p0 as SwipeItem
                // Builds the item's rectangle from its offset and size, so offset (10, 20) and
                // size 100×50 give Rect(10, 20, 110, 70).
                val itemRect = Rect(swipeItem.offset.toOffset(), swipeItem.size.toSize())
                val controller = capture1 as SwipeController
                // True only when the rectangles overlap, the item's id is allowed and the extra
                // predicate agrees. Because && stops early, the predicate runs only after both
                // earlier checks pass.
                return controller.overlapCheck(capture2 as Rect, itemRect) &&
                        controller.allowedIds.contains(swipeItem.data.id) &&
                        (capture3 as (SwipeItem) -> Boolean).invoke(swipeItem)
            }
            3 -> {
                val images = capture1 as MutableState<List<*>>
                // The item count is taken from the state's list at the moment this runs.
                val count = images.value.size
                val itemContent = SignatureGridItem(
                    capture2 as CoroutineScope,
                    capture3 as SignatureGateway,
                    images,
                    0,
                )
                (p0 as LazyGridScope).items(
                    count,
                    itemContent = composableLambdaInstance(-1131363465, true, itemContent)
                        as @Composable LazyGridItemScope.(Int) -> Unit,
                )
                return Unit
            }
            4 -> {
                val result = p0 as SignatureResult
                // Success, Error and Cancelled go to the first, second and third callback, each
                // skipped when null; Idle is ignored.
                when (result) {
                    is SignatureResult.Success -> {
                        (capture1 as ((SignatureResult) -> Unit)?)?.invoke(result)
                    }
                    is SignatureResult.Error -> {
                        (capture2 as ((SignatureResult) -> Unit)?)?.invoke(result)
                    }
                    is SignatureResult.Cancelled -> {
                        (capture3 as ((SignatureResult) -> Unit)?)?.invoke(result)
                    }
                    is SignatureResult.Idle -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            // Clears the captured flag before passing the captured ServerUrlType to the callback.
            5 -> {
                (capture1 as MutableState<Boolean>).value = false
                (capture2 as (ServerUrlType) -> Unit).invoke(capture3 as ServerUrlType)
                return Unit
            }
            6 -> {
                // Returns whatever appendFile returns, with the argument passed as its last
                // parameter.
                return DocumentAnalyticApi.appendFile(
                    capture1 as String,
                    capture2 as String,
                    capture3 as InputStream,
                    p0 as zd.a_2,
                )
            }
            7 -> {
                val entries = FileType.entries
                // The items cover every FileType entry, with no keys and a ListContentType built
                // over the entries.
                val contentType = ListContentType(entries, 9)
                val itemContent = FileTypeItem(
                    entries,
                    capture1 as DocumentFormatWrapper,
                    capture2 as ActionDispatcher,
                    capture3 as FileTypeOptions,
                )
                (p0 as LazyListScope).items(
                    entries.size,
                    null,
                    contentType,
                    composableLambdaInstance(-632812321, true, itemContent)
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            else -> {
                val viewRef = capture2 as Ref.ObjectRef<EditPolygonImageView?>
                // Each listener is set only when the view ref holds a view, but a
                // PolygonListenerDisposable is returned either way.
                viewRef.element?.setEditPolygonDragListener(capture1 as ef.c_2)
                viewRef.element?.setEditPolygonDragStateListener(capture3 as ef.d_2)
                return PolygonListenerDisposable(viewRef, 13)
            }
        }
    }
}
