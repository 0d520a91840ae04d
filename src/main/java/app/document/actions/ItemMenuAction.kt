/*
 * Action naming the document summary whose item menu is requested.
 */
package app.document.actions

import document.summary.DocumentSummary

class ItemMenuAction(
    val item: DocumentSummary
) : DocumentAction
