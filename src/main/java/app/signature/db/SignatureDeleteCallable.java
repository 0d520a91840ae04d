/*
 * Performs the writes for SettledSignatureDao on settled_signature. Mode 0 inserts a list of
 * entities through the DAO's insertAdapter, and any other mode deletes the rows whose id is in a
 * list of strings. Each write runs in its own transaction, which commits only if the statement
 * finishes without throwing, and the call returns Kotlin's Unit as the coroutine result.
 */
package app.signature.db;

import androidx.room.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;


public final class SignatureDeleteCallable implements Callable {
    public final int mode;
    public final SettledSignatureDao dao;
    /**
     * Holds entities in mode 0 and id strings in any other mode; the cast in call relies on that.
     */
    public final List ids;

    public SignatureDeleteCallable(SettledSignatureDao settledSignatureDao, List list, int i) {
        this.mode = i;
        this.dao = settledSignatureDao;
        this.ids = list;
    }

    // mode 0 inserts the given entities, any other mode deletes the rows with the given ids
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                SettledSignatureDao settledSignatureDao = this.dao;
                RoomDatabase database = settledSignatureDao.database;
                database.beginTransaction();
                try {
                    settledSignatureDao.insertAdapter.insert(this.ids);
                    // Marking success before endTransaction commits the insert; if insert throws,
                    // endTransaction rolls back the whole list.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            default:
                // For ids "a" and "b" this gives "... id IN (?,?)", with "a" bound at 1 and "b" at
                // 2. The statement is compiled fresh on each call rather than taken from a pool.
                StringBuilder builder = new StringBuilder("DELETE FROM settled_signature WHERE id IN (");
                List list = this.ids;
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                String sql = builder.toString();
                SettledSignatureDao settledSignatureDao2 = this.dao;
                SupportSQLiteStatement statement = settledSignatureDao2.database.compileStatement(sql);
                int i = 1;
                for (String id : (List<String>) list) {
                    statement.bindString(i, id);
                    i++;
                }
                RoomDatabase database2 = settledSignatureDao2.database;
                database2.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
        }
    }
}
