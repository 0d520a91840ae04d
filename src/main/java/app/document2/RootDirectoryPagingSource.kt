/*
 * Reads document_storage rows in LIMIT/OFFSET windows, builds each entity from the cursor by hand,
 * and ends itself whenever that table changes. Construction registers a table observer whose
 * callback invalidates this source, and the invalidated callback unregisters it, so each source
 * listens only until Paging replaces it. load queries on the IO dispatcher and turns the offset
 * key into neighbour keys, while getRefreshKey gives the next source a starting offset near the
 * anchor.
 */
package app.document2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomSQLiteQuery
import com.quarinix.domain.common.DocumentSortingType
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Offset paging over the root folder (parent id "0") of document_storage for [DocumentDao3]; the
 * sort column and direction are fixed per source, the values are bound as parameters.
 */
internal class RootDirectoryPagingSource(
    private val dao: DocumentDao3,
    type: DocumentSortingType,
    isDesc: Boolean,
) : PagingSource<Int, DocumentStorageEntity>() {

    /**
     * Built once per source; only the column and direction are spliced into the text, each chosen
     * from a fixed set.
     */
    private val sql = "SELECT * FROM document_storage WHERE parent_id = ? ORDER BY " +
        when (type) {
            DocumentSortingType.Name -> "name"
            DocumentSortingType.DateOpened -> "opened_at"
            DocumentSortingType.DateCreated -> "created_at"
        } + (if (isDesc) " DESC" else " ASC") + " LIMIT ? OFFSET ?"

    /**
     * Kept in a field because addWeakObserver holds it only weakly; invalidate makes Paging ask
     * for a new source.
     */
    private val observer = object : InvalidationTracker.Observer("document_storage") {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    init {
        dao.database.invalidationTracker.addWeakObserver(observer)
        registerInvalidatedCallback { dao.database.invalidationTracker.removeObserver(observer) }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DocumentStorageEntity> {
        val offset = params.key ?: 0
        val rows = withContext(Dispatchers.IO) { query(offset, params.loadSize) }
        // With loadSize 20, offset 40 gives prevKey 20 and offset 10 gives prevKey 0; a window
        // shorter than 20 rows is the end, so nextKey is null.
        return LoadResult.Page(
            data = rows,
            prevKey = if (offset == 0) null else maxOf(0, offset - params.loadSize),
            nextKey = if (rows.size < params.loadSize) null else offset + rows.size,
        )
    }

    private fun query(offset: Int, limit: Int): List<DocumentStorageEntity> {
        val statement = RoomSQLiteQuery.acquire(sql, 3)
        statement.bindString(1, "0")
        statement.bindLong(2, limit.toLong())
        statement.bindLong(3, offset.toLong())
        val cursor = dao.database.query(statement, null)
        try {
            val rows = ArrayList<DocumentStorageEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // An unknown type ordinal turns into null and fails the whole load.
                rows.add(
                    DocumentStorageEntity(
                        documentId = cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        createdAt = Date(cursor.getLong(cursor.getColumnIndexOrThrow("created_at"))),
                        type = DocumentTypeConverters.toDocumentStorageItemType(cursor.getInt(cursor.getColumnIndexOrThrow("type")))
                            ?: throw IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.DocumentStorageItemType', but it was NULL."),
                        parentId = cursor.getString(cursor.getColumnIndexOrThrow("parent_id")),
                        openedAt = Date(cursor.getLong(cursor.getColumnIndexOrThrow("opened_at"))),
                        modifiedAt = Date(cursor.getLong(cursor.getColumnIndexOrThrow("modified_at"))),
                        version = cursor.getInt(cursor.getColumnIndexOrThrow("version")),
                    )
                )
            }
            return rows
        } finally {
            // Runs on success and on a throw; the statement goes back to Room's pool only after
            // the cursor is closed.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Starts about half an initial load before the anchor: anchor 100 with initialLoadSize 60
     * gives 70, and anchor 10 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, DocumentStorageEntity>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
