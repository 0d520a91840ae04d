package app.signature.db;

import android.os.CancellationSignal;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import androidx.room.util.StringUtil;
import androidx.room.CoroutinesRoom;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.TreeMap;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;


/**
 * Reads settled_signature rows for the DocumentDatabase. The insert adapter serves
 * SignatureDeleteCallable mode 0.
 */
public final class SettledSignatureDao implements SettledSignatureDaoContract {
    public final RoomDatabase database;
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
    public final Object findSettledByPageIds(List pageId, Continuation continuation) {
        StringBuilder builder = new StringBuilder("SELECT * FROM settled_signature WHERE page_id IN (");
        int size = pageId.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        String sql = builder.toString();
        TreeMap treeMap = RoomSQLiteQuery.queryPool;

        // The statement is acquired with the id count, matching the number of placeholders
        // appended above.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, size);
        int i = 1;
        for (String _item : (List<String>) pageId) {
            statement.bindString(i, _item);
            i++;
        }
        // A fresh signal per call lets cancelling the coroutine cancel this query.
        CancellationSignal createCancellationSignal = new CancellationSignal();
        // Mode 0 releases the pooled statement after its single run.
        SettledSignatureQueryCallable query = new SettledSignatureQueryCallable(this, statement, 0);
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, query, continuation);
    }
}
