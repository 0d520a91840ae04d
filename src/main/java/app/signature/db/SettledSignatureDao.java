/*
 * Reads and writes the settled_signature table for Kotlin coroutine callers. Each method builds or
 * acquires its SQL, binds the arguments, and hands a Callable to CoroutinesRoom, which runs it
 * against the database and resumes the given Continuation. Following the suspend convention, the
 * Object returned is either the result or a suspension marker. Queries go to
 * SettledSignatureQueryCallable, list writes to SignatureDeleteCallable and the per-page delete to
 * DocumentDatabaseTask, all reading the database and adapter fields set here.
 */
package app.signature.db;

import app.document2.DocumentDatabaseTask;
import kotlinx.coroutines.flow.Flow;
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
     * Page ids are bound as strings, one per placeholder, starting at index 1. For two ids the SQL
     * ends "page_id IN (?,?)", with the ids at indexes 1 and 2. Mode 0 of the callable returns
     * every matching row as a list and then hands the pooled query back to Room.
     */
    public final Object findSettledByPageIds(List pageId, Continuation continuation) {
        StringBuilder builder = new StringBuilder("SELECT * FROM settled_signature WHERE page_id IN (");
        int size = pageId.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        String sql = builder.toString();
        TreeMap treeMap = RoomSQLiteQuery.queryPool;

        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, size);
        int i = 1;
        for (String _item : (List<String>) pageId) {
            statement.bindString(i, _item);
            i++;
        }
        CancellationSignal createCancellationSignal = new CancellationSignal();
        SettledSignatureQueryCallable query = new SettledSignatureQueryCallable(this, statement, 0);
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, query, continuation);
    }

    /**
     * Returns a Flow that Room re-runs whenever settled_signature changes, so the same bound
     * statement serves every emission and mode 1 leaves its release to finalize.
     */
    @Override
    public final Flow observeForPages(List pageIds) {
        StringBuilder builder = new StringBuilder("SELECT * FROM settled_signature WHERE page_id IN (");
        int size = pageIds.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size);
        int i = 1;
        for (String _item : (List<String>) pageIds) {
            statement.bindString(i, _item);
            i++;
        }
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"settled_signature"}, new SettledSignatureQueryCallable(this, statement, 1));
    }

    /**
     * Mode 0 of SignatureDeleteCallable inserts the whole list through insertAdapter inside one
     * transaction.
     */
    @Override
    public final Object addAllSettledSignatures(List signatures, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SignatureDeleteCallable(this, signatures, 0), continuation);
    }

    @Override
    public final Object deleteSettledSignatures(List ids, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SignatureDeleteCallable(this, ids, 1), continuation);
    }

    @Override
    public final Object deleteForPage(String pageId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 10, pageId), continuation);
    }

    /**
     * EXISTS yields a single 0 or 1, which mode 2 turns into a Boolean; an empty cursor also gives
     * false.
     */
    @Override
    public final Object isSettled(String signatureId, Continuation continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM settled_signature WHERE signature_id = ?)", 1);
        statement.bindString(1, signatureId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SettledSignatureQueryCallable(this, statement, 2), continuation);
    }
}
