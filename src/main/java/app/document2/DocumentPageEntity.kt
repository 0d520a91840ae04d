/*
 * Immutable value record placing a page id at an integer position within a document id.
 */
package app.document2

data class DocumentPageEntity(
    val pageId: String,
    val documentId: String,
    val position: Int
)
