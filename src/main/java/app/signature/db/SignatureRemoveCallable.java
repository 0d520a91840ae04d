/*
 * Executes one write, keyed by id, on the signatures database for SignatureMetadataDao, using the
 * DAO's updateAdapter or removeAdapter shared statement according to mode. The statement is taken
 * from the adapter, bound with the id, executed inside a transaction, and handed back to the
 * adapter however the call ends.
 */
package app.signature.db;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SignatureRemoveCallable implements Callable {
    public final int mode;
    public final SignatureMetadataDao dao;
    /**
     * Bound as the only argument, at index 1, of whichever statement runs.
     */
    public final String id;

    public SignatureRemoveCallable(SignatureMetadataDao signatureMetadataDao, String str, int i) {
        this.mode = i;
        this.dao = signatureMetadataDao;
        this.id = str;
    }

    // mode 0 runs the update statement, any other mode the remove statement
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                SignatureMetadataDao signatureMetadataDao = this.dao;
                RoomDatabase database = signatureMetadataDao.database;
                SharedSQLiteStatement updateStatement = signatureMetadataDao.updateAdapter;
                // acquire hands out the adapter's compiled statement. The outer finally must
                // release it, or later calls will compile a new statement instead of reusing this
                // one.
                SupportSQLiteStatement acquire = updateStatement.acquire();
                acquire.bindString(1, this.id);
                try {
                    database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // If executeUpdateDelete throws, success is never marked, so
                        // endTransaction rolls the change back before the statement is released.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateStatement.release(acquire);
                }
            default:
                SignatureMetadataDao signatureMetadataDao2 = this.dao;
                RoomDatabase database2 = signatureMetadataDao2.database;
                SharedSQLiteStatement removeStatement = signatureMetadataDao2.removeAdapter;
                SupportSQLiteStatement acquire2 = removeStatement.acquire();
                acquire2.bindString(1, this.id);
                try {
                    database2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database2.endTransaction();
                    }
                } finally {
                    removeStatement.release(acquire2);
                }
        }
    }
}
