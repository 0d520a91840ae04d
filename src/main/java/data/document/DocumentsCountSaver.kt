/*
 * Sends the document count as text under "documents_count" to the event logger's delegate; save
 * throws if no delegate is set.
 */
package data.document

import app.analytics.EventLogger

class DocumentsCountSaver(
    val documentsCount: Int
) {
    fun save() {
        val documentCount = documentsCount.toString()
        val delegate = EventLogger.delegate!!
        val msg = documentCount
        delegate.onMessage("documents_count", msg)
    }
}
