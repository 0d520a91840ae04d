/*
 * Pairs an edited page id with its nullable original page id and position.
 */
package document.entity

data class EditedPageEntity(
  val pageId: String, val originalPageId: String?, val position: Int
)
