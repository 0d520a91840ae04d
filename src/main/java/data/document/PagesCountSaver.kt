/*
 * Sends the page count as text under "pages_count"; save throws if the event logger has no
 * delegate.
 */
package data.document

import app.analytics.EventLogger

class PagesCountSaver(
    val pagesCount: Int
) {
    fun save() {
        val msg = pagesCount.toString()
        val delegate = EventLogger.delegate!!
        delegate.onMessage("pages_count", msg)
    }
}
