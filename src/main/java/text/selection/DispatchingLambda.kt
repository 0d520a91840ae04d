package text.selection

import android.graphics.Bitmap
import app.camera4.DetectionHandler
import app.daldelix.Document
import app.detection.MedicalCertRecognitionProcessor
import app.normedor.EhicFrameProcessor
import app.util2.ScanResult

/**
 * One Function0 whose work is chosen by kind, with one argument besides its target. Kind 3 makes
 * a new page of the target Document from the Bitmap argument and appends it; kind 7 runs the
 * target function and then saves the Document argument's metadata, returning the function's
 * result; kind 18 hands the ScanResult argument to each handler the target EhicFrameProcessor holds
 * and answers whether one of them handled it; kind 23 does the same for the handlers of the target
 * MedicalCertRecognitionProcessor.
 */
class DispatchingLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        3 -> {
            val document = target as Document
            val model = document.pageFileStorage.pageStorageProcessor.createPage(
                argument as Bitmap,
                Document.createProcessParams(document),
                document.metadata.uuid
            )
            document.createPage(model).also { document.pagesFlow.value = document.pages + it }
        }
        7 -> {
            @Suppress("UNCHECKED_CAST")
            (target as () -> Any?).invoke().also { (argument as Document).saveMetadata() }
        }
        18 -> {
            val handlers = (target as EhicFrameProcessor).pending
            synchronized(handlers) {
                var handled = false
                for (handler in handlers) handled = (handler as DetectionHandler).onResult(argument as ScanResult) || handled
                handled
            }
        }
        23 -> {
            val handlers = (target as MedicalCertRecognitionProcessor).handlers
            synchronized(handlers) {
                var handled = false
                for (handler in handlers) handled = handler.onResult(argument as ScanResult) || handled
                handled
            }
        }
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
