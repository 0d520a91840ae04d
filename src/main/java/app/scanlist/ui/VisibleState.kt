/*
 * A DocumentRow subtype that carries a title, a document flag and its DocumentSummary.
 */
package app.scanlist.ui

import document.summary.DocumentSummary
import app.support.DocumentRow

data class Visible(
        val title: String,
        val isForDocument: Boolean,
        val documentSummary: DocumentSummary,
    ) : DocumentRow()
