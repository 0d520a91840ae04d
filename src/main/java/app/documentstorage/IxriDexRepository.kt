/*
 * Stores and loads the IxriDex elements of pages through the DAO. On the way out, rows are turned
 * back into IxriDex with restoreIxriDex. On the way in, save maps each IxriDex to a TextElement
 * and upserts it. rotate combines the two: it loads one page's elements, rotates each layout using
 * the page ratio, and saves them back. Every suspending method calls Tracer.trace() before doing
 * anything else.
 */
package app.documentstorage

import app.support.rotateRectangle
import app.ixridex.IxriDexDaoBase
import app.ixridex.TextElement
import app.tracing.Tracer
import app.util2.toEntity
import app.util2.restoreIxriDex
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageGateway
import editor.model.IxriDex
import kotlinx.coroutines.flow.map

class IxriDexRepository(
  private val dao: IxriDexDaoBase,
  private val pageGateway: PageGateway,
) : IxriDexGateway {
  override suspend fun delete(ids: List<String>) {
    Tracer.trace()
    dao.deleteByIds(ids)
  }

  override suspend fun deleteForPage(pageId: String) {
    Tracer.trace()
    dao.deleteForPage(pageId)
  }

  override suspend fun deleteForPages(pageIds: List<String>) {
    Tracer.trace()
    // Deletes one page at a time through deleteForPage, so each page gets its own trace and DAO
    // call; an empty list does nothing.
    for (pageId in pageIds) {
      deleteForPage(pageId)
    }
  }

  override suspend fun getForPages(pageIds: List<String>): List<IxriDex> {
    Tracer.trace()
    return dao.loadByPageIds(pageIds).map(::restoreIxriDex)
  }

  override suspend fun getIdsForPages(pageIds: List<String>): List<String> {
    Tracer.trace()
    // Loads full rows but keeps only their ids, with no restore step.
    return dao.loadByPageIds(pageIds).map { it.id }
  }

  /**
   * Not suspending: every emission from the DAO is mapped to IxriDex again.
   */
  override fun observeForPages(ids: List<String>) =
    dao.observeLoadByPages(ids).map { elms -> elms.map(::restoreIxriDex) }

  override suspend fun rotate(pageId: String, degrees: Int) {
    Tracer.trace()
    val ixriDex = getForPages(listOf(pageId))
    // Returns early when the page has no elements, so the page ratio is only requested when there
    // is something to rotate.
    if (ixriDex.isEmpty()) return

    // A null ratio also ends the call without saving, leaving the stored layouts unchanged.
    val pageRatio = pageGateway.getFilteredPageRatio(pageId) ?: return

    val rotated = ixriDex.map { elm ->
      elm.copy(layout = elm.layout.rotateRectangle(pageRatio, degrees))
    }

    // save upserts, so the rotated copies replace the rows with the same ids.
    save(rotated)
  }

  override suspend fun save(settledTexts: List<IxriDex>) {
    Tracer.trace()
    val elms = settledTexts.map { item ->
      TextElement(
        id = item.id,
        pageId = item.pageId,
        text = item.text,
        layout = item.layout.toEntity(),
        color = item.color.name,
        font = item.fontFamily.name,
        styles = item.styles.joinToString("") { it.name }
      )
    }

    dao.upsert(elms)
  }
}
