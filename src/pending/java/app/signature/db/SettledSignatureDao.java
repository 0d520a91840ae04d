package app.signature.db;

import android.os.CancellationSignal;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import app.util2.FontScaleUtils;
import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import coroutines.SuspendContinuation;

import java.util.List;
import java.util.TreeMap;

import room.Database;
import room.RoomStatementCache;

import text.ToStringHelper;

/**
 * Reads settled_signature rows for the DocumentDatabase. The insert adapter serves
 * SignatureDeleteCallable mode 0.
 */
public final class SettledSignatureDao implements SettledSignatureDaoContract {
    public final Database database;
    public final DocumentAnalyticInsertAdapter insertAdapter;
    public final DocumentAnalyticDeleteAdapter deleteAdapter;

    public SettledSignatureDao(DocumentDatabase __db) {
        this.database = __db;
        this.insertAdapter = new DocumentAnalyticInsertAdapter(__db, 3);
        this.deleteAdapter = new DocumentAnalyticDeleteAdapter(__db, 8);
    }

    /**
     * Finds settled signatures on any of the given page ids and delivers the list through the
     * continuation.
     */
    public final Object findSettledByPageIds(List pageId, SuspendContinuation continuation) {
        StringBuilder builder = ToStringHelper.newStringBuilder("SELECT * FROM settled_signature WHERE page_id IN (");
        int size = pageId.size();
        FontScaleUtils.appendPlaceholders(size, builder);
        builder.append(")");
        String sql = builder.toString();
        TreeMap treeMap = RoomStatementCache.queryPool;

        // The statement is acquired with the id count, matching the number of placeholders
        // appended above.
        RoomStatementCache statement = RoomQueryFactory.acquire(size, sql);
        int i = 1;
        for (String _item : (List<String>) pageId) {
            statement.bindString(i, _item);
            i++;
        }
        // A fresh signal per call lets cancelling the coroutine cancel this query.
        CancellationSignal createCancellationSignal = new CancellationSignal();
        // Mode 0 releases the pooled statement after its single run.
        SettledSignatureQueryCallable query = new SettledSignatureQueryCallable(this, statement, 0);
        return RoomCoroutinesKt.executeWithCancellation(this.database, createCancellationSignal, query, continuation);
    }
}
