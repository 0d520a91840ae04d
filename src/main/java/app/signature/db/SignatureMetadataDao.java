/*
 * Gives coroutine access to the signatures table: two reads skip rows flagged markedDeleted, one
 * looks up a stroke by id, and the writes go through shared statements built once in the
 * constructor. Queries are handed to SignatureMetadataCallable, id-based writes to
 * SignatureRemoveCallable and registration to DocumentDatabaseTask. CoroutinesRoom runs each one
 * and resumes the caller's Continuation.
 */
package app.signature.db;

import app.document2.DocumentDatabaseTask;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import android.os.CancellationSignal;
import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import androidx.room.RoomDatabase;

public final class SignatureMetadataDao implements SignatureDaoContract {
    public final RoomDatabase database;
    public final DocumentAnalyticInsertAdapter insertAdapter;
    public final DocumentAnalyticDeleteAdapter updateAdapter;
    public final DocumentAnalyticDeleteAdapter removeAdapter;

    public SignatureMetadataDao(DocumentDatabase __db) {
        this.database = __db;
        this.insertAdapter = new DocumentAnalyticInsertAdapter(__db, 4);
        this.updateAdapter = new DocumentAnalyticDeleteAdapter(__db, 9);
        this.removeAdapter = new DocumentAnalyticDeleteAdapter(__db, 10);
    }


    @Override
    public final Object registerSignature(SignatureStroke signature, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 11, signature), continuation);
    }

    @Override
    public final Flow allSignatures() {
        // Binding 0 keeps only rows not flagged as deleted. Room re-runs the query whenever the
        // signatures table changes, so the Flow re-emits the full filtered list.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM signatures WHERE markedDeleted = ?", 1);
        statement.bindLong(1, 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"signatures"}, new SignatureMetadataCallable(this, statement, 0));
    }

    @Override
    public final Object select(String id, Continuation continuation) {
        // Unlike allSignatures, this does not filter on markedDeleted, so a flagged stroke is
        // still found by id; an unknown id resumes with null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM signatures WHERE id = ?", 1);
        statement.bindString(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SignatureMetadataCallable(this, statement, 1), continuation);
    }

    @Override
    public final Object count(Continuation continuation) {
        // Counts only unflagged rows, the same set that allSignatures emits.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM signatures WHERE markedDeleted = ?", 1);
        statement.bindLong(1, 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SignatureMetadataCallable(this, statement, 2), continuation);
    }

    @Override
    public final Object markAsDeleted(String id, Continuation continuation) {
        // This method and delete both bind the id into a statement held by the DAO: mode 0 uses
        // updateAdapter and mode 1 uses removeAdapter.
        return CoroutinesRoom.execute(this.database, true, new SignatureRemoveCallable(this, id, 0), continuation);
    }

    @Override
    public final Object delete(String id, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new SignatureRemoveCallable(this, id, 1), continuation);
    }
}
