/*
 * Action naming the document summary whose menu is requested.
 */
package app.document.actions

import document.summary.DocumentSummary

class DocumentMenuAction(
    val document: DocumentSummary
) : DocumentAction
