/*
 * Stores and reads settled signatures by converting between dao entities and domain
 * SettledSignature objects. Reads join each row with its signature summary from signatureGateway
 * and silently drop rows whose summary is null, while writes turn layout and color back into
 * entity form. rotate builds on these, reading a page's signatures, rotating their layouts by the
 * page ratio and saving them back.
 */
package app.documentstorage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SettledSignatureEntity
import app.support.rotateRectangle
import app.util2.toEntity
import app.util2.toLayout
import editor.model.SignatureColor
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import app.flow6.AppDispatchers
import app.tracing.Tracer

class SettledSignatureRepository(
    val dao: SettledSignatureDaoContract,
    val signatureGateway: SignatureGateway,
    val dispatchers: AppDispatchers,
    val pageGateway: PageGateway
) : SettledSignatureGateway {

    /**
     * An empty id list yields one empty list without touching the dao; otherwise each dao emission
     * is remapped and the upstream work runs on the io dispatcher.
     */
    override fun observeForPages(ids: List<String>): Flow<List<SettledSignature>> =
        if (ids.isEmpty()) flowOf(emptyList())
        else dao.observeForPages(ids)
            .map { entities ->
                entities.mapNotNull { entity ->
                    signatureGateway.getSignatureSummary(entity.signatureId)
                        ?.let { SettledSignature(entity.id, entity.pageId, it, entity.layout.toLayout(), SignatureColor.valueOf(entity.color), entity.strokeWidth) }
                }
            }
            .flowOn(dispatchers.io)

    override suspend fun getForPages(pageIds: List<String>): List<SettledSignature> {
        Tracer.trace()
        // There is no empty-list guard here, unlike observeForPages, so empty pageIds still reach
        // the dao; SignatureColor.valueOf throws if a stored color name matches no constant.
        return dao.findSettledByPageIds(pageIds).mapNotNull { entity ->
            signatureGateway.getSignatureSummary(entity.signatureId)
                ?.let { SettledSignature(entity.id, entity.pageId, it, entity.layout.toLayout(), SignatureColor.valueOf(entity.color), entity.strokeWidth) }
        }
    }

    /**
     * Returns the ids of every row, including rows that getForPages would drop for lacking a
     * signature summary.
     */
    override suspend fun getIdsForPages(pageIds: List<String>): List<String> =
        dao.findSettledByPageIds(pageIds).map { it.id }

    override suspend fun deleteForPages(pageIds: List<String>) {
        // Makes one dao call per page, in list order, rather than a single batched delete.
        pageIds.forEach { deleteForPage(it) }
    }

    override suspend fun save(signatures: List<SettledSignature>) {
        // Color is stored by enum name so that SignatureColor.valueOf can restore it on read.
        dao.addAllSettledSignatures(signatures.map { signature ->
            SettledSignatureEntity(
                id = signature.id,
                signatureId = signature.signature.id,
                pageId = signature.pageId,
                layout = signature.layout.toEntity(),
                color = signature.color.name,
                strokeWidth = signature.strokeWidth
            )
        })
    }

    override suspend fun delete(signatureIds: List<String>) {
        dao.deleteSettledSignatures(signatureIds)
    }

    override suspend fun deleteForPage(pageId: String) {
        dao.deleteForPage(pageId)
    }

    override suspend fun rotate(pageId: String, times: Int) {
        Tracer.trace()
        // Only signatures with a summary come back from getForPages, so rows lacking one are left
        // unrotated.
        val signatures = getForPages(listOf(pageId))
        if (signatures.isEmpty()) return
        // Exits with nothing saved when the page has no ratio; otherwise save rewrites the same
        // ids with rotated layouts.
        val ratio = pageGateway.getFilteredPageRatio(pageId) ?: return
        save(signatures.map { signature ->
            signature.copy(layout = signature.layout.rotateRectangle(ratio, times))
        })
    }
}
