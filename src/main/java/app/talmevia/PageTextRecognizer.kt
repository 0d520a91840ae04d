/*
 * Runs on-device ML Kit Latin text recognition over one page of a document and returns the
 * recognized text as a single string. Each call builds a content gateway from the document id to
 * list its pages, has the page gateway turn the chosen page into a bitmap, and hands that bitmap
 * to a fresh recognizer client that is closed once processing ends.
 */
package app.talmevia

import app.util2.startNamedTask
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import kotlinx.coroutines.tasks.await

/**
 * A page text recognizer that recognizes text from a page in a document.
 */
class PageTextRecognizer(
    private val documentContentGatewayFactory: DocumentContentGatewayFactory,
    private val pageGateway: PageGateway,
) : TextRecognizerPort {
    /**
     * Recognizes the text on the page at [pageIndex] of the given document.
     */
    override suspend fun recognize(
        documentId: String,
        pageIndex: Int,
    ): String {
        val trace = startNamedTask("page_recognize_text")
        val containerGateway = documentContentGatewayFactory.create(documentId)
        // A negative or out-of-range index gives null here and ends the call with
        // IllegalStateException.
        val activeDocument = containerGateway.getPages().elementAtOrNull(pageIndex)
            ?: error("Page $pageIndex not found")
        val image = pageGateway.getImage(
            activeDocument,
            true,
            false,
        )
            ?: error("Filtered image is null for page $pageIndex")

        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        val result = try {
            // Rotation 0 treats the bitmap as already upright.
            recognizer.process(InputImage.fromBitmap(image, 0)).await()
        } finally {
            // Closing in finally releases the client even when processing throws.
            recognizer.close()
        }
        trace.stop()
        return result.text
    }
}
