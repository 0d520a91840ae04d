package paywall

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.document2.DocumentStorageEntity
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.document.DocumentStorageItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapping.toDomain

/**
 * Paging DAO over the root folder's document_storage rows; the database's documentPreviewDao
 * ([app.document2.DocumentDao3]) implements it.
 */
interface DocumentPagerDao {

    /**
     * The root folder's rows in the given order; the source invalidates itself when the table
     * changes.
     */
    fun rootDirectoryPagingSource(
        type: DocumentSortingType,
        isDesc: Boolean,
    ): PagingSource<Int, DocumentStorageEntity>

    /**
     * Pages of the root folder's items as domain items.
     */
    fun rootDirectoryPages(
        type: DocumentSortingType,
        isDesc: Boolean,
    ): Flow<PagingData<DocumentStorageItem>> =
        Pager(PagingConfig(pageSize = 20)) { rootDirectoryPagingSource(type, isDesc) }
            .flow
            .map { pagingData -> pagingData.map { it.toDomain() } }
}
