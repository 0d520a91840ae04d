package document.entity

/**
 * Data class, so equality compares pageId, originalPageId and position together.
 */
internal data class EditedDocumentPageEntity(
  val pageId: String, val originalPageId: String?, val position: Int
)
