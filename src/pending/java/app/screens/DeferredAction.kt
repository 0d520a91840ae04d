/*
 * Runs one of thirty zero-argument behaviours chosen by `kind`, reading its inputs from `arg` and
 * `extra`. Many branches dispatch an action through an `ActionDispatcher` or call a supplied
 * callback. Others unregister listeners or receivers, or reset drag state after a swipe. Some
 * return values: kinds 7, 17 and 22 return booleans, 8 a float ratio, 12 a decoded drawable, 23 a
 * dialog state and 27 an offset. As with every branch, the objects passed must match the types
 * that kind casts to.
 */
package app.screens

import app.mvi.ActionDispatcher

import android.content.Context
import android.graphics.ImageDecoder
import android.net.ConnectivityManager
import android.util.Log

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset

import cache.PageCache
import cache.PageLoader
import colorpicker.ColorHolder
import colorpicker.CustomColor
import editor.model.SignatureColor

import com.bumptech.glide.copyText
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.paywall.api.launchBilling
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.ServerUrlType

import common.dispatch
import common.notifyCopied
import app.network.ConnectivityReceiver
import decoding.CacheDirectoryProvider
import decoding.DecodeUtils
import decoding.FrameDelayRewritingSource
import decoding.HeaderDecodedListener
import decoding.ImageDecoderDecoder
import decoding.ImageSource
import decoding.SourceImageSource
import app.dialog.DeleteDialogState
import app.viewer.effects.DeleteDocumentAction
import animation.AnimateOffset
import gestures.AnimateOffsetHolder
import gestures.FlingReset
import animation.SwipeController

import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.blocks.ConversationRatingCard

import keys.PageKey

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import startup.MultiLambda
import app.experiments.ValueItem
import lists.PagerStateImpl
import model.PageEntry
import app.events.NavigationController
import network.NetworkCallbackAdapter
import okio.buffer
import pageformat.PageFormatChanged
import pageformat.PageFormatSet
import app.document.view.PageFormatScreenState
import pages.UpdateOrderAction
import paywall.PaywallViewModel
import selection.SelectionState
import serverurl.ServerUrlHolder
import app.signature3.EditSignatureAction
import signing.SignatureHolder
import support.ConsentAction
import editor.text.SetTextColorAction
import editor.text.TextIdAction
import app.ui.search.TextInputCallbacks
import editor.text.state.IxriDexState
import page.layout.ViewerDependencies
import app.viewer.ViewerState

/**
 * Deferred action, dispatched by kind.
 */
class DeferredAction(
    val arg: Any?,
    val kind: Int,
    val extra: Any?,
) : () -> Any? {

    /**
     * `flag` is accepted but never stored; only `arg`, `kind` and `extra` are kept.
     */
    constructor(extra: Any?, arg: Any?, flag: Boolean, kind: Int) : this(arg, kind, extra)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Ids keep the current list order, so items [B, A] dispatch [B.id, A.id] as the new
            // order.
            val pageIds = (extra as MutableState<List<PageItem>>).value
                .map { it.layeredPage.page.id }
            (arg as ActionDispatcher).dispatch(UpdateOrderAction(pageIds))
            Unit
        }
        1 -> {
            val cache = arg as PageCache
            val entry = extra as PageEntry?
            if (cache.entries.get((entry?.key as PageKey?)?.id) == null) {
                cache.entries.put((entry!!.key as PageKey).id, cache.create(entry))
            }
            Unit
        }
        2 -> {
            val loader = arg as PageLoader
            // Loads at most once; later invocations keep the first loaded result.
            if (loader.loaded == null) {
                loader.loaded = loader.load(extra as PageEntry?)
            }
            Unit
        }
        3 -> (arg as ConsentAction).intercom
            .removeUnreadConversationCountListener(extra as UnreadConversationCountListener)
        4 -> {
            (arg as ActionDispatcher).dispatch((extra as DeleteDialogState).action)
            Unit
        }
        5 -> {
            val textState = extra as MutableState<TextFieldValue>
            // `copy` replaces only the text; the callback is then told the text is empty so both
            // stay in step.
            textState.value = textState.value.copy("")
            (arg as TextInputCallbacks).onTextChanged("")
            Unit
        }
        6 -> {
            val swipe = (arg as AnimateOffsetHolder).swipe
            val target = swipe.currentTarget()?.position
            val index = swipe.currentTarget()?.index
            val dragged = swipe.draggedKey
            // The settle animation runs only when a drop target exists; the drag state below is
            // reset either way.
            if (index != null) {
                swipe.settlingKey.value = dragged.value
                swipe.scope.launch(block = AnimateOffset(swipe, swipe.currentOffset(), null))
            }
            swipe.dragDelta.value = Offset.Zero
            dragged.value = null
            // With no target, the settled offset falls back to zero.
            swipe.settledOffset.value = target ?: IntOffset.Zero
            val fling = swipe.fling
            fling.scope.launch(block = FlingReset(fling, null))
            swipe.startPosition.value = null
            swipe.lastPosition.value = null
            (extra as () -> Unit)()
            Unit
        }
        // True when `arg` equals the dragged key, including when both are null.
        7 -> arg == (extra as SwipeController).draggedKey.value
        8 -> {
            val v = (arg as State<() -> Float>).value()
            val span = (extra as State<Float>).value / 1000.0f
            // Divides by the span in thousandths: value 2.0 with span 500 gives 2.0 / 0.5 = 4.0. A
            // zero span yields an infinite or NaN float result.
            v / span
        }
        9 -> {
            (arg as (Float) -> Unit)((extra as MutableFloatState).floatValue)
            Unit
        }
        10 -> {
            Log.d("SignedListener", "onSigned")
            val holder = (arg as Ref.ObjectRef<*>).element as SignatureHolder?
            if (holder != null) {
                val signature = holder.signatureView.signature
                if (signature != null) {
                    (extra as MutableState<Any?>).value = signature
                }
            }
            Unit
        }
        11 -> {
            val svg = ((arg as Ref.ObjectRef<*>).element as SignatureHolder?)
                ?.let { it.signatureView.signatureSvg }
                .orEmpty()
            val context = extra as Context
            copyText(context, svg, "signature svg")
            notifyCopied(context)
            Unit
        }
        12 -> {
            val isSampled = extra as Ref.BooleanRef
            val decoderRef = Ref.ObjectRef<ImageDecoder?>()
            val decoder = arg as ImageDecoderDecoder
            var source: ImageSource = decoder.source
            if (decoder.enforceMinimumFrameDelay) {
                val bufferedSource = source.source()
                // Frame delays are rewritten only when enforcement is on and the data starts with
                // either GIF header.
                if (bufferedSource.rangeEquals(0L, DecodeUtils.GIF_HEADER_89A) ||
                    bufferedSource.rangeEquals(0L, DecodeUtils.GIF_HEADER_87A)
                ) {
                    // Animated GIFs are re-wrapped so their frame delays can be rewritten.
                    val rewritten = FrameDelayRewritingSource(source.source()).buffer()
                    val context = decoder.options.context
                    source = SourceImageSource(rewritten, CacheDirectoryProvider(context, 1), null)
                }
            }
            // Returns the drawable. The `finally` block closes any decoder captured by the header
            // listener and the source, even when decoding throws.
            try {
                ImageDecoder.decodeDrawable(
                    decoder.toImageDecoderSource(source),
                    HeaderDecodedListener(decoderRef, decoder, isSampled),
                )
            } finally {
                decoderRef.element?.close()
                source.close()
            }
        }
        13 -> (arg as Context)
            .unregisterReceiver(extra as ConnectivityReceiver)
        14 -> (arg as ConnectivityManager)
            .unregisterNetworkCallback(extra as NetworkCallbackAdapter)
        15 -> {
            (arg as ActionDispatcher).dispatch(PageFormatChanged(extra as PageFormat))
            Unit
        }
        16 -> {
            (extra as PageFormatScreenState).format
                ?.let { (arg as ActionDispatcher).dispatch(PageFormatSet(it)) }
            Unit
        }
        // True for a custom colour or for a current selection.
        17 -> (arg as ColorHolder).color is CustomColor ||
            (extra as SelectionState).isSelected()
        18 -> {
            (extra as MutableState<Boolean>).value = false
            (arg as () -> Unit)()
            Unit
        }
        19 -> {
            (arg as (ServerUrlType) -> Unit)(extra as ServerUrlType)
            Unit
        }
        20 -> launchBilling(arg as Context, extra as PaywallViewModel)
        21 -> {
            val value = (extra as ServerUrlHolder).url()
            val navigator = arg as NavigationController
            navigator.navigate(MultiLambda(navigator, 8), value)
            Unit
        }
        22 -> (arg as PagerStateImpl).scrollState.isScrollInProgress() ||
            (extra as MutableState<Boolean>).value
        23 -> {
            val dependencies = arg as ViewerDependencies
            // Builds the dialog text from resources, inserting the shape's label into the message,
            // and returns the state without dispatching it.
            val title = dependencies.context.getString(R.string.delete_overlay_shape_title)
            val shapeLabel = (extra as ViewerState).item.label
            val context = dependencies.context
            val message = context.getString(R.string.delete_overlay_shape_message, shapeLabel)
            val confirmLabel = context.getString(R.string.action_delete)
            DeleteDialogState(
                title = title,
                message = message,
                confirmLabel = confirmLabel,
                action = DeleteDocumentAction.Confirmed,
            )
        }
        24 -> {
            (arg as (String) -> Unit)((extra as ValueItem).entry.value)
            Unit
        }
        25 -> ConversationRatingCard.createContent(arg as ConversationRatingCard, extra as Context)
        26 -> {
            (arg as ActionDispatcher).dispatch(
                EditSignatureAction((extra as SettledSignature).id),
            )
            Unit
        }
        27 -> {
            // Only the y axis is used: 120.6 minus 20 gives 100, and any negative difference is
            // clamped to 0.
            val offset = IntOffset(
                0,
                ((arg as State<Float>).value - (extra as MutableFloatState).floatValue)
                    .coerceAtLeast(0.0f)
                    .toInt(),
            )
            offset
        }
        28 -> {
            (arg as ActionDispatcher).dispatch(
                TextIdAction((extra as IxriDexState).text.id),
            )
            Unit
        }
        else -> {
            (arg as ActionDispatcher).dispatch(
                SetTextColorAction(extra as SignatureColor),
            )
            Unit
        }
    }
}
