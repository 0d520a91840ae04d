/*
 * Action carrying the document summary that is to be shared.
 */
package app.document.actions

import document.summary.DocumentSummary

class ShareDocumentAction(
    val document: DocumentSummary
) : DocumentAction
