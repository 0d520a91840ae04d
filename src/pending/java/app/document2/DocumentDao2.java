package app.document2;

import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.TreeMap;

import compat.PlatformCompat;
import coroutines.ContinuationImpl;
import room.Database;
import room.RoomStatementCache;

/**
 * DAO over document_storage. Its adapters are created once per database instance, and the query
 * callables read database and typeConverter from it.
 */
public final class DocumentDao2 implements DocumentDao {
    public final Database database;
    public final DocumentInsertionAdapter documentInsertionAdapter;
    public final DocumentAnalyticDeleteAdapter updateStatement;
    public final DocumentAnalyticDeleteAdapter deleteStatement;
    public final DocumentAnalyticDeleteAdapter idListStatement;
    public final DocumentAnalyticDeleteAdapter firstIdStatement;
    /**
     * Shared by DocumentInsertionAdapter and DocumentQueryCallable for type conversion.
     */
    public final PlatformCompat typeConverter = new PlatformCompat(4);

    public DocumentDao2(final DocumentDatabase database) {
        this.database = database;
        this.documentInsertionAdapter = new DocumentInsertionAdapter(this, database, 0);
        this.updateStatement = new DocumentAnalyticDeleteAdapter(database, 1);
        this.deleteStatement = new DocumentAnalyticDeleteAdapter(database, 2);
        this.idListStatement = new DocumentAnalyticDeleteAdapter(database, 3);
        this.firstIdStatement = new DocumentAnalyticDeleteAdapter(database, 4);
    }

    @Override // app.document2.DocumentDao
    public final Object findById(final String s, final ContinuationImpl continuationImpl) {
        final TreeMap<Integer, RoomStatementCache> queryPool = RoomStatementCache.queryPool;
        // The argument count of 1 matches the single placeholder bound on the next line. Query id
        // 0 yields one entity, or null when no row has this id.
        final RoomStatementCache acquire = RoomQueryFactory.acquire(1, "SELECT * FROM document_storage WHERE id = ?");
        acquire.bindString(1, s);
        // Each call gets its own CancellationSignal, so cancelling one lookup does not affect
        // others.
        return RoomCoroutinesKt.executeWithCancellation(this.database, new CancellationSignal(), new DocumentQueryCallable(this, acquire, 0), continuationImpl);
    }
}
