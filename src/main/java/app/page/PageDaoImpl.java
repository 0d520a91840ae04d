/*
 * Implements the page DAO over the Room database by wrapping each request in a Callable and
 * running it through CoroutinesRoom.execute with the caller's continuation. Reads go through
 * PageQueryCallable (kind 0 for one page, 1 for a list), outside a transaction and with a
 * cancellation signal. Batch writes go through BatchDeleteCallable (kind 0 inserts, 1 deletes),
 * and single writes go through DocumentDatabaseTask; all writes are flagged as in-transaction. The
 * callables read this object's database, insertAdapter and formatMapper fields, which the
 * constructor sets once.
 */
package app.page;

import androidx.room.util.StringUtil;
import app.document2.DocumentTypeConverters;
import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentDatabaseTask;
import app.document2.DocumentInsertionAdapter;

import androidx.room.CoroutinesRoom;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;


import java.util.TreeMap;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class PageDaoImpl implements PageDao {

    public final RoomDatabase database;
    public final DocumentTypeConverters formatMapper;
    public final DocumentInsertionAdapter insertAdapter;
    public final DocumentAnalyticDeleteAdapter deleteAdapter;

    public PageDaoImpl(DocumentDatabase documentDatabase) {
        this.formatMapper = new DocumentTypeConverters();
        this.database = documentDatabase;
        this.insertAdapter = new DocumentInsertionAdapter(this, documentDatabase, 1);
        this.deleteAdapter = new DocumentAnalyticDeleteAdapter(documentDatabase, 7);
    }

    @Override
    public final Object getPageById(String str, kotlin.coroutines.Continuation continuation) {
        TreeMap sortedMap = RoomSQLiteQuery.queryPool;
        // Takes a pooled query with one argument slot. PageQueryCallable releases it after
        // running, so the query is not touched here again.
        RoomSQLiteQuery cache = RoomSQLiteQuery.acquire("SELECT * FROM page WHERE id = ?", 1);
        cache.bindString(1, str);
        // Resolves with the matching PageEntity, or with null when no row has this id.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PageQueryCallable(this, cache, 0), continuation);
    }
    @Override
    public final Object insertPage(PageEntity pageEntity, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 8, pageEntity), continuation);
    }

    @Override
    public final Object insert(java.util.List pages, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new BatchDeleteCallable(this, pages, 0), continuation);
    }

    @Override
    public final Object deletePages(java.util.List pageIds, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new BatchDeleteCallable(this, pageIds, 1), continuation);
    }

    @Override
    public final Object findByIds(java.util.List ids, kotlin.coroutines.Continuation continuation) {
        // Uses the same placeholder pattern as the batch delete: two ids give "SELECT * FROM page
        // WHERE id IN (?,?)", and the query is acquired with that many argument slots.
        final StringBuilder query = new StringBuilder("SELECT * FROM page WHERE id IN (");
        final int count = ids.size();
        StringUtil.appendPlaceholders(query, count);
        query.append(")");
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query.toString(), count);
        int i = 1;
        for (Object id : ids) {
            statement.bindString(i, (String) id);
            i++;
        }
        // Resolves with a list holding one PageEntity per matching row. Ids with no row are simply
        // absent from the list.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PageQueryCallable(this, statement, 1), continuation);
    }

    @Override
    public final Object deletePage(String id, kotlin.coroutines.Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 9, id), continuation);
    }
}
