/*
 * Action carrying the document summary that is to be moved.
 */
package app.document.actions

import document.summary.DocumentSummary

class MoveDocumentAction(
    val document: DocumentSummary) : DocumentAction
