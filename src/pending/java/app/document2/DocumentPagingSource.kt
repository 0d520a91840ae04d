/*
 * Builds Int-keyed pages of DocumentStorageEntity from the rows of a document query. load runs
 * loadPage inside I_2.L, passing the params, the current invalidState value and this source, and
 * loadPage hands convertRows to v4.a_2.a as the row mapper. After loading, loadPage brings the
 * database tracker up to date and checks invalid, so a change seen during the load discards the
 * result. The observer ties the given table names to a callback that calls invalidate().
 */
package app.document2

import android.database.Cursor
import S6.K5_2
import S6.O6_2
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import j4.P0_2
import j4.T0_2
import j4.V0_2
import j4.W0_2
import s4.v_2
import s4.y_2
import yh.I_2
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

internal class DocumentPagingSource(
    private val owner: DocumentDao3,
    private val sourceQuery: y_2,
    db: DocumentDatabase,
    tables: Array<String>,
    private val variant: Int
) : V0_2<Int, DocumentStorageEntity>() {

    private val database: v_2 = db

    /**
     * Starts at -1. This code only reads it, and loadPage receives the value as itemCount.
     */
    private val invalidState = AtomicInteger(-1)

    /**
     * Pairs the constructor's table names with a callback that calls this source's invalidate().
     */
    private val observer = s4.p_2(tables) { invalidate() }

    /**
     * Looks up each column index once by name through O6_2.a before the loop, and presizes the
     * list to cursor.count. Rows are read forward from the cursor's current position.
     */
    fun convertRows(cursor: Cursor): ArrayList<DocumentStorageEntity> {
        val idIndex = O6_2.a(cursor, "id")
        val nameIndex = O6_2.a(cursor, "name")
        val createdAtIndex = O6_2.a(cursor, "created_at")
        val typeIndex = O6_2.a(cursor, "type")
        val parentIdIndex = O6_2.a(cursor, "parent_id")
        val openedAtIndex = O6_2.a(cursor, "opened_at")
        val modifiedAtIndex = O6_2.a(cursor, "modified_at")
        val versionIndex = O6_2.a(cursor, "version")
        val list = ArrayList<DocumentStorageEntity>(cursor.count)
        while (cursor.moveToNext()) {
            val id = cursor.getString(idIndex)
            val name = cursor.getString(nameIndex)
            // The three date columns hold epoch milliseconds. A NULL in any of them throws
            // IllegalStateException, which aborts the whole conversion rather than skipping the
            // row.
            val createdAtMillis = if (cursor.isNull(createdAtIndex)) null else cursor.getLong(createdAtIndex)
            val createdAt = createdAtMillis?.let { Date(it) }
                ?: throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
            val typeValue = if (cursor.isNull(typeIndex)) null else cursor.getInt(typeIndex)
            // The nullable int code is mapped through owner.cache, and a null type from that
            // mapping throws.
            val type = owner.cache.documentStorageItemTypeFromInt(typeValue)
                ?: throw IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.DocumentStorageItemType', but it was NULL.")
            val parentId = cursor.getString(parentIdIndex)
            val openedAtMillis = if (cursor.isNull(openedAtIndex)) null else cursor.getLong(openedAtIndex)
            val openedAt = openedAtMillis?.let { Date(it) }
                ?: throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
            val modifiedAtMillis = if (cursor.isNull(modifiedAtIndex)) null else cursor.getLong(modifiedAtIndex)
            val modifiedAt = modifiedAtMillis?.let { Date(it) }
                ?: throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
            val version = cursor.getInt(versionIndex)
            list.add(
                DocumentStorageEntity(
                    id = id,
                    name = name,
                    createdAt = createdAt,
                    type = type,
                    parentId = parentId,
                    openedAt = openedAt,
                    modifiedAt = modifiedAt,
                    version = version
                )
            )
        }
        return list
    }

    override suspend fun load(params: P0_2<Int>): T0_2<Int, DocumentStorageEntity> {
        // invalidState is read only when the block runs, not when load is called.
        return I_2.L(K5_2.a(database)) {
            loadPage(this@DocumentPagingSource, params, invalidState.get())
        }
    }

    private companion object {

        private fun loadPage(
            r: DocumentPagingSource,
            params: P0_2<Int>,
            itemCount: Int
        ): T0_2<Int, DocumentStorageEntity> {
            // The cast holds because the constructor stores a DocumentDatabase in database.
            val loadResult = v4.a_2.a(params, r.sourceQuery, r.database as DocumentDatabase, itemCount, r::convertRows)
            // Bring the invalidation tracker up to date before checking whether this source is still valid
            val tracker = r.database.e
            tracker.e()
            tracker.m.run()
            // If the source became invalid by now, the loaded rows are dropped and v4.a_2.a is
            // returned instead.
            return if (r.invalid) v4.a_2.a else loadResult
        }
    }

    override fun getRefreshKey(state: W0_2<Int, DocumentStorageEntity>): Int? {
        // Steps back half of state.c.d from state.b, clamped at 0. For example, b=50 and d=20 give
        // 40, while b=5 gives 0. A null b yields null.
        return state.b?.let { maxOf(0, it - state.c.d / 2) }
    }

    /**
     * Returns true unconditionally.
     */
    override val jumpingSupported: Boolean
        get() = true
}
