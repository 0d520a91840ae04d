/*
 * Implements the document storage gateway on top of the DAOs. It lists folder contents, counts
 * documents of a type, stamps modified and opened dates, and hands deletion to the document
 * service. It also builds a paged root listing that is queried again whenever the sorting
 * preferences change. Building the repository starts a collection on MainScope that copies the
 * document and page counts into Settings. Every suspend method except getDocumentsCountOfType
 * calls onStorageAccess before it touches storage.
 */
package data.document

import androidx.paging.PagingData
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.common.Settings
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.DocumentStorageItem
import com.quarinix.domain.document.DocumentStorageItemType
import app.document.repository.DocumentService
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import paywall.DocumentPagerDao
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import mapping.toDomain
import preference.AppPreferences
import prefs.requireTypedPreference as preference
import storage.onStorageAccess
import java.util.Date

internal class DocumentStorageRepository(
    private val documentDao: DocumentDao,
    private val documentPagerDao: DocumentPagerDao,
    documentPageDao: DocumentPageDao,
    private val documentCreationRepo: DocumentService,
    private val preferenceGateway: AppPreferences,
) : DocumentStorageGateway {

    // Keeps the stored document and page counters in sync with the database.
    init {
        // distinctUntilChanged writes Settings only on a real change: DAO counts of 3, 3 and 4 set
        // documentsCount twice, to 3 and then to 4.
        val documentsCount = documentDao.countDocuments()
            .distinctUntilChanged()
            .onEach { count -> Settings.documentsCount = count }
        val pagesCount = documentPageDao.countPages()
            .distinctUntilChanged()
            .onEach { count -> Settings.pagesCount = count }
        // Merging lets one coroutine collect both counters. It runs on the main dispatcher from
        // construction onward.
        merge(documentsCount, pagesCount).launchIn(MainScope())
    }

    /**
     * Deletion goes through the document service, not documentDao.
     */
    override suspend fun deleteDocument(documentId: String) {
        onStorageAccess()
        documentCreationRepo.deleteDocumentById(documentId)
    }

    override suspend fun getDirectoryContent(
        documentId: String
    ): List<DocumentStorageItem> {
        onStorageAccess()
        return documentDao.queryChildren(
            parentId = documentId
        ).map { it.toDomain() }
    }

    /**
     * Unlike the other suspend methods, this one does not call onStorageAccess first.
     */
    override suspend fun getDocumentsCountOfType(
        type: DocumentStorageItemType
    ): Int = documentDao.countByType(
        type = type
    )

    override suspend fun getRootDirectoryContent(): List<DocumentStorageItem> {
        onStorageAccess()
        // The root folder has the parent id "0".
        return documentDao.queryChildren(
            parentId = "0"
        ).map { it.toDomain() }
    }

    override suspend fun markModified(documentId: String) {
        onStorageAccess()
        // The stamp is the current time at the call.
        val timestamp = Date()
        documentDao.updateModifiedDate(
            timestamp = timestamp,
            id = documentId
        )
    }

    override suspend fun markOpened(documentId: String) {
        onStorageAccess()
        val timestamp = Date()
        documentDao.updateOpenedDate(
            timestamp = timestamp,
            id = documentId
        )
    }

    /**
     * combine waits for both preferences to emit once. The casts throw if a stored value has a
     * different type. distinctUntilChanged keeps an equal pair from restarting paging, and
     * flatMapLatest cancels the previous pager whenever the pair changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun rootDirectoryPagingSource(): Flow<PagingData<DocumentStorageItem>> {
        val settings = Settings
        val sortingType = settings.sortingType
        val sortingTypeFlow = preferenceGateway.preference(sortingType).asFlow()
        val isSortingDescFlow = preferenceGateway.preference(settings.isSortingDesc).asFlow()
        return combine(sortingTypeFlow, isSortingDescFlow) { type, isDesc -> type as DocumentSortingType to isDesc as Boolean }
            .distinctUntilChanged()
            .flatMapLatest { (type, isDesc) ->
                documentPagerDao.rootDirectoryPages(type, isDesc)
            }
    }
}
