/*
 * Implements the DocumentDao calls over the document_storage table by turning each one into a Room
 * task. Reads acquire a RoomSQLiteQuery, bind their arguments and pass a DocumentQueryCallable,
 * picked by an integer case, to one of two Room helpers. CoroutinesRoom.execute gives a one-shot
 * suspending result, and CoroutinesRoom.createFlow gives results that re-emit when
 * document_storage changes. Writes go through CoroutinesRoom.execute with the in-transaction flag
 * set, using the DocumentDatabaseTask and AnalyticUpdateTask helpers or inline callables. The
 * inline callables run their statement between beginTransaction and endTransaction. The adapters
 * and the type converter are created once in the constructor, and collaborators reach them back
 * through this instance.
 */
package app.document2;

import com.quarinix.domain.document.DocumentStorageItemType;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import java.util.concurrent.Callable;
import java.util.Date;
import java.io.IOException;
import androidx.room.CoroutinesRoom;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.TreeMap;

import kotlin.coroutines.Continuation;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentDao2 implements DocumentDao {
    public final RoomDatabase database;
    public final DocumentInsertionAdapter documentInsertionAdapter;
    /**
     * Four adapters of one class, told apart only by the integer passed at construction; the SQL
     * each one compiles is chosen inside DocumentAnalyticDeleteAdapter by that integer.
     */
    public final DocumentAnalyticDeleteAdapter updateStatement;
    public final DocumentAnalyticDeleteAdapter deleteStatement;
    public final DocumentAnalyticDeleteAdapter idListStatement;
    public final DocumentAnalyticDeleteAdapter firstIdStatement;
    /**
     * Shared with DocumentInsertionAdapter and DocumentQueryCallable, which reach it through this
     * DAO when converting the type column.
     */
    public final DocumentTypeConverters typeConverter = new DocumentTypeConverters();

    public DocumentDao2(final DocumentDatabase database) {
        this.database = database;
        // Kind 0 makes the adapter bind DocumentStorageEntity fields into the document_storage
        // INSERT OR REPLACE. Passing this lets it read typeConverter.
        this.documentInsertionAdapter = new DocumentInsertionAdapter(this, database, 0);
        this.updateStatement = new DocumentAnalyticDeleteAdapter(database, 1);
        this.deleteStatement = new DocumentAnalyticDeleteAdapter(database, 2);
        this.idListStatement = new DocumentAnalyticDeleteAdapter(database, 3);
        this.firstIdStatement = new DocumentAnalyticDeleteAdapter(database, 4);
    }

    /**
     * Suspends until the row with the given id is read. DocumentQueryCallable case 0 returns null
     * when no row matches and throws if a stored date or type is NULL. The read runs outside a
     * transaction, and the CancellationSignal lets Room abort it when the coroutine is cancelled.
     */
    @Override // app.document2.DocumentDao
    public final Object findById(final String s, final Continuation continuationImpl) {
        final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        // The second argument is the number of ? placeholders and must match the bind calls that
        // follow.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM document_storage WHERE id = ?", 1);
        acquire.bindString(1, s);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, acquire, 0), continuationImpl);
    }

    /**
     * DocumentDatabaseTask case 3 receives the entity. The true flag makes Room run it inside a
     * transaction.
     */
    @Override
    public final Object insert(final DocumentStorageEntity document, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 3, document), continuation);
    }

    /**
     * Same task class as insert, with case 4 and the id instead of an entity.
     */
    @Override
    public final Object deleteById(final String id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DocumentDatabaseTask(this, 4, id), continuation);
    }

    /**
     * Case 1 returns every row whose parent_id equals parentId as a list, which is empty when
     * nothing matches.
     */
    @Override
    public final Object queryChildren(final String parentId, final Continuation continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document_storage WHERE parent_id = ?", 1);
        statement.bindString(1, parentId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, statement, 1), continuation);
    }

    /**
     * Case 4 reads only the first matching row's name and returns null when no row has that id.
     */
    @Override
    public final Object getName(final String id, final Continuation continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT name FROM document_storage WHERE id = ?", 1);
        statement.bindString(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, statement, 4), continuation);
    }

    /**
     * Unlike getName, this query is re-run by the Flow each time document_storage is invalidated.
     * Case 5 therefore keeps the bound statement and frees it only when the callable is finalized.
     */
    @Override
    public final Flow observeName(final String id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT name FROM document_storage WHERE id = ?", 1);
        statement.bindString(1, id);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"document_storage"}, new DocumentQueryCallable(this, statement, 5));
    }

    /**
     * Binds name, modifiedAt as epoch milliseconds and id at positions 1, 2 and 3 of the statement
     * held by deleteStatement, so that statement's SQL must take those three arguments in that
     * order. modifiedAt must be non-null because getTime is called on it.
     */
    @Override
    public final Object updateDocumentName(final String id, final String name, final Date modifiedAt, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is borrowed from the adapter and is released in the outer finally
                // even when the update throws, so the adapter can hand it out again.
                final SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindString(1, name);
                // For example, a modifiedAt 1,500 ms after the epoch is stored as 1500.
                statement.bindLong(2, modifiedAt.getTime());
                statement.bindString(3, id);
                try {
                    // setTransactionSuccessful marks the work for commit. If executeUpdateDelete
                    // throws, the finally's endTransaction rolls the change back.
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Uses the same task class as updateModifiedDate. The last argument, 1 here and 0 there, picks
     * the branch AnalyticUpdateTask runs. The timestamp comes before the id in both methods.
     */
    @Override
    public final Object updateOpenedDate(final Date timestamp, final String id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new AnalyticUpdateTask(this, timestamp, id, 1), continuation);
    }

    @Override
    public final Object updateModifiedDate(final Date timestamp, final String id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new AnalyticUpdateTask(this, timestamp, id, 0), continuation);
    }

    /**
     * Counts only rows whose type holds the ordinal of DocumentStorageItemType.Document and
     * re-emits on every change to document_storage. Case 6 yields 0 when the cursor has no row.
     */
    @Override
    public final Flow countDocuments() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM document_storage WHERE type = ?", 1);
        // Types are stored as enum ordinals, so reordering the DocumentStorageItemType constants
        // would change which rows match here and in countByType.
        statement.bindLong(1, DocumentStorageItemType.Document.ordinal());
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"document_storage"}, new DocumentQueryCallable(this, statement, 6));
    }

    /**
     * A null type binds SQL NULL, and because type = NULL is never true in SQL, the count is then
     * 0.
     */
    @Override
    public final Object countByType(final DocumentStorageItemType type, final Continuation continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM document_storage WHERE type = ?", 1);
        if (type == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, type.ordinal());
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, statement, 7), continuation);
    }

    /**
     * Case 3 reads the name column of every row into a list of strings, one per row. There is no
     * WHERE clause, so all types are included.
     */
    @Override
    public final Object getAll(final Continuation continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT name FROM document_storage", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, statement, 3), continuation);
    }

    /**
     * Selects whole rows whose version is 0. Case 2 builds one DocumentStorageEntity per row and
     * throws if any date or type column is NULL.
     */
    @Override
    public final Object getVintageStoredDocuments(final Continuation continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document_storage WHERE version = ?", 1);
        statement.bindLong(1, 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new DocumentQueryCallable(this, statement, 2), continuation);
    }

    /**
     * Deletes the row with the given id. A fresh statement is compiled on each call instead of
     * borrowing one from an adapter, so it is closed afterwards rather than released.
     */
    @Override
    public final Object markMigrated(final String id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement statement = database.compileStatement("DELETE FROM document_storage WHERE id = ?");
                try {
                    statement.bindString(1, id);
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Close failures are swallowed so they cannot replace the result, or an
                    // exception from the delete, that is already leaving the try.
                    try {
                        statement.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
        }, continuation);
    }
}
