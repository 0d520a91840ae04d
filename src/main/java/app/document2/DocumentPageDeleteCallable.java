/*
 * Runs one of two write tasks through the owning DocumentPageDao2, selected by kind. Case 0 hands
 * the list to dao.loader.insert inside a transaction. Any other kind deletes the document_page
 * rows whose ids are in the list. Both paths commit only if their work finishes without throwing.
 */
package app.document2;

import androidx.room.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentPageDeleteCallable implements Callable<Object> {
    public final int kind;
    public final DocumentPageDao2 dao;
    public final List ids;

    public DocumentPageDeleteCallable(final DocumentPageDao2 dao, final List list, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.ids = list;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default: {
                // The SQL is rebuilt on every call because the number of placeholders follows the
                // list size. For ids a, b and c it becomes DELETE FROM document_page WHERE id IN
                // (?,?,?), with a, b and c bound to positions 1, 2 and 3.
                final StringBuilder strBuilder = new StringBuilder("DELETE FROM document_page WHERE id IN (");
                final List ids = this.ids;
                StringUtil.appendPlaceholders(strBuilder, ids.size());
                strBuilder.append(")");
                final String sql = strBuilder.toString();
                final DocumentPageDao2 dao = this.dao;
                final SupportSQLiteStatement compileStatement = dao.database.compileStatement(sql);
                int n = 1;
                for (final String s : (List<String>) ids) {
                    compileStatement.bindString(n, s);
                    ++n;
                }
                final RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    compileStatement.execute();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    database.endTransaction();
                }
            }
            case 0: {
                final DocumentPageDao2 dao = this.dao;
                final RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.loader.insert(ids);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    database.endTransaction();
                }
            }
        }
    }
}
