/*
 * Implements the analytic DAO by wrapping each database operation in a DocumentDatabaseTask and
 * handing it to CoroutinesRoom, which completes the suspending caller through the Continuation.
 * Task types 0, 1 and 2 select insert, delete by storage id and lookup. update and
 * insertOrUpdateDocumentAnalytic both route to insert.
 */
package app.document2;


import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.TreeMap;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentAnalyticDaoImpl implements DocumentAnalyticDao {
    public final DocumentAnalyticDeleteAdapter deleteAdapter;
    public final DocumentAnalyticInsertAdapter insertAdapter;
    public final RoomDatabase database;

    public DocumentAnalyticDaoImpl(DocumentDatabase database) {

        this.database = database;
        // Both adapters are bound to the same database that the tasks open their transactions on.
        this.insertAdapter = new DocumentAnalyticInsertAdapter(database, 0);
        this.deleteAdapter = new DocumentAnalyticDeleteAdapter(database, 0);

    }


    public final Object getDocumentAnalytic(String documentStorageId, Continuation continuation) {
        TreeMap pool = RoomSQLiteQuery.queryPool;
        // The query comes from Room's pool with one argument slot. The type 2 task releases it
        // after reading, so this method must not touch it again.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document_analytic WHERE document_storage_id = ?", 1);

        statement.bindString(1, documentStorageId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DocumentDatabaseTask task = new DocumentDatabaseTask(this, 2, statement);


        // false means the read is not wrapped in a transaction, unlike the two writes below, which
        // pass true.
        return CoroutinesRoom.execute(database, false, cancellationSignal, task, continuation);
    }

    public final Object insert(DocumentAnalyticEntity documentAnalytic, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DocumentDatabaseTask(this, 0, documentAnalytic), continuation);
    }

    public final Object deleteByDocumentStorageId(String documentStorageId, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DocumentDatabaseTask(this, 1, documentStorageId), continuation);
    }

    // The insert adapter replaces a row with the same document_storage_id, so an update and an
    // upsert write through it as well.
    public final Object update(DocumentAnalyticEntity documentAnalytic, Continuation continuation) {
        return insert(documentAnalytic, continuation);
    }

    public final Object insertOrUpdateDocumentAnalytic(DocumentAnalyticEntity documentAnalytic, Continuation continuation) {
        return insert(documentAnalytic, continuation);
    }
}
