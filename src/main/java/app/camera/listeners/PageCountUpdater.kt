/*
 * Writes the page count onto the view's bottom button, recomputing its label, its accessibility
 * description and its visibility on each update call.
 */
package app.camera.listeners

import android.view.View
import com.quarinix.scanner.R
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

internal class PageCountUpdater(
    private val view: DocumentScannerCameraView,
    private val pageCount: Int
) {

    fun update() {
        val pageText = view.binding.bottomButton
        // An empty custom template falls back to the plural resource. Otherwise the template is
        // formatted with the count, so "%d pages" with a count of 3 gives "3 pages".
        if (view.pageText.isEmpty()) {
            pageText.text = view.resources.getQuantityString(R.plurals.doc_scanner_page_count_text, pageCount, pageCount)
        } else {
            pageText.text = String.format(view.pageText, pageCount)
        }

        val description = view.pageTextContentDescription
        if (description.isNullOrEmpty()) {
            pageText.contentDescription = null
        } else {
            pageText.contentDescription = String.format(description, pageCount)
        }

        // A count of zero or below hides the button.
        pageText.visibility = if (pageCount <= 0) View.GONE else View.VISIBLE
    }
}
