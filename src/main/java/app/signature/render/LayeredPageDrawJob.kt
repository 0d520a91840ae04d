package app.signature.render

import android.graphics.Bitmap
import android.graphics.Canvas
import app.analytics.PerformanceTrace
import app.analytics.EventLogger.Companion.onError as forwardToEventLogger
import app.errors.toException
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import app.util2.loadAllFamilies
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.api.drawSignature
import com.quarinix.feature.documentstorage.api.drawText
import com.quarinix.feature.documentstorage.api.scaleToFitA3Format
import com.quarinix.feature.documentstorage.api.scaleToFitPageFormat
import com.quarinix.feature.documentstorage.api.toBitmap
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull

/**
 * [[drawLayeredPage]] draws a page image together with the page's settled
 * signatures and then its texts, each only when the model asks for them.
 * The page image is copied into a mutable ARGB_8888 bitmap so that it can be
 * painted over.
 *
 * The result is scaled to the page's [[PageFormat]] when the model is formatted
 * and the format is not [[PageFormat.Original]]; otherwise it is scaled to A3.
 */
internal suspend fun drawLayeredPage(
    fetcher: LayeredPageFetcher,
    trace: PerformanceTrace,
    callback: DataCallback<in Bitmap>,
) {
    val model = fetcher.model
    val result = runCatching {
        // The copy must be mutable for Canvas to draw on it. A missing image throws here, inside
        // runCatching, so it ends up as onLoadFailed rather than a crash.
        val bitmap = checkNotNull(
            fetcher.pageGateway.getImage(
                model.layeredPage.page.id,
                model.croppedAndFiltered,
                model.preview,
            )?.copy(Bitmap.Config.ARGB_8888, true)
        )

        val canvas = Canvas(bitmap)
        // Records the longer side; a 3000×4000 page logs 4000.
        trace.putMetric("max_dimension", bitmap.width.coerceAtLeast(bitmap.height).toLong())
        if (model.hasSignature) model.layeredPage.signatures
            .forEach {
                // A signature without a stored path is skipped silently, and the other signatures
                // are still drawn.
                val signaturePath = fetcher.signatureGateway.getSignaturePath(it.signature.id).getPayloadOrNull()
                if (signaturePath != null) {
                    // Stroke scale is the settled width over the stored width; 6f / 3f draws
                    // strokes twice as thick.
                    val signatureBitmap = signaturePath.toBitmap(it.color, it.strokeWidth / it.signature.strokeWidth)
                    canvas.drawSignature(
                        signatureBitmap,
                        it.layout,
                    )
                    // The temporary bitmap is recycled once drawn and must not be used afterwards.
                    signatureBitmap.recycle()
                }
            }

        if (model.hasText) model.layeredPage.texts
            .apply {
                // Fonts are loaded only when texts are drawn, and once per page rather than once
                // per text.
                val fonts = AndroidFontLoader(fetcher.context).loadAllFamilies()
                val fontProvider = FontProvider(fonts)
                this.forEach { canvas.drawText(it, fetcher.context, fontProvider) }
            }
        with(model) {
            // The scaled bitmap is the value of runCatching and is what the callback receives.
            if (this.formatted && layeredPage.page.format != PageFormat.Original) bitmap.scaleToFitPageFormat(layeredPage.page.format, layeredPage.page.layout, dpi.toFloat())
            else bitmap.scaleToFitA3Format(dpi.toFloat())
        }
    }

    // Exactly one of onLoadFailed or onDataReady is called per load.
    result.exceptionOrNull()
        ?.let {
            forwardToEventLogger(Exception("Failed to draw model: $model", it))
            callback.onLoadFailed(it.toException())
        }

    result.getOrNull()?.let(callback::onDataReady)
}
