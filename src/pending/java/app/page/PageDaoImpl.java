package app.page;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentDatabaseTask;
import app.document2.DocumentInsertionAdapter;

import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import compat.PlatformCompat;

import java.util.TreeMap;

import roomdb.Database;
import roomdb.RoomStatementCache;

public final class PageDaoImpl implements PageDao {

    public final Database database;
    public final PlatformCompat formatMapper;
    public final DocumentInsertionAdapter insertAdapter;
    public final DocumentAnalyticDeleteAdapter deleteAdapter;

    public PageDaoImpl(DocumentDatabase documentDatabase) {
        this.formatMapper = new PlatformCompat(4);
        this.database = documentDatabase;
        this.insertAdapter = new DocumentInsertionAdapter(this, documentDatabase, 1);
        this.deleteAdapter = new DocumentAnalyticDeleteAdapter(documentDatabase, 7);
    }

    @Override
    public final Object getPageById(String str, coroutines.ContinuationImpl continuation) {
        TreeMap sortedMap = RoomStatementCache.queryPool;
        // The id is bound at index 1, which is the query's only placeholder.
        RoomStatementCache cache = RoomQueryFactory.acquire(1, "SELECT * FROM page WHERE id = ?");
        cache.bindString(1, str);
        return RoomCoroutinesKt.executeWithCancellation(this.database, new CancellationSignal(), new PageQueryCallable(this, cache, 0), continuation);
    }
    @Override
    public final Object insertPage(PageEntity pageEntity, coroutines.ContinuationImpl continuation) {
        return RoomCoroutinesKt.executeInTransaction(this.database, new DocumentDatabaseTask(this, 8, pageEntity), continuation);
    }
}
