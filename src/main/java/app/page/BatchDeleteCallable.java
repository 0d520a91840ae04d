/*
 * Runs one of two page-table writes for PageDaoImpl, chosen by the kind given at construction.
 * Kind 0 passes the list to the owner's insertion adapter, and any other kind deletes the pages
 * whose ids are in the list. PageDaoImpl builds one instance per call and hands it to
 * CoroutinesRoom.execute. call() opens its own transaction, so the whole list succeeds or fails
 * together.
 */
package app.page;

import app.document2.DocumentInsertionAdapter;

import androidx.room.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;


public final class BatchDeleteCallable implements Callable {

    public final int kind;
    public final List ids;
    public final PageDaoImpl owner;

    public BatchDeleteCallable(PageDaoImpl pageDaoImpl, List list, int kind) {
        this.kind = kind;
        this.owner = pageDaoImpl;
        this.ids = list;
    }

    @Override
    public final Object call() {
        // PageDaoImpl passes 0 from insert and 1 from deletePages.
        switch (this.kind) {
            case 0:
                PageDaoImpl pageDaoImpl = owner;
                RoomDatabase database = pageDaoImpl.database;
                database.beginTransaction();
                try {
                    DocumentInsertionAdapter adapter = pageDaoImpl.insertAdapter;
                    List list = this.ids;
                    adapter.insert(list);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction in finally rolls back whenever setTransactionSuccessful was
                    // not reached, for example when the adapter throws.
                    database.endTransaction();
                }
            default:
                // One statement covers the whole list: three ids give "DELETE FROM page WHERE id
                // IN (?,?,?)". The placeholder count must match the number of binds below.
                StringBuilder sb = new StringBuilder("DELETE FROM page WHERE id IN (");
                List deleteQueryIds = this.ids;
                StringUtil.appendPlaceholders(sb, deleteQueryIds.size());
                sb.append(")");
                String sql = sb.toString();
                PageDaoImpl pageDaoImpl2 = owner;
                SupportSQLiteStatement deleteQuery = pageDaoImpl2.database.compileStatement(sql);
                Iterator it = deleteQueryIds.iterator();
                // SQLite bind indices start at 1. Each element must be a String, or the cast
                // throws ClassCastException before the statement runs.
                int deleteIdIndex = 1;
                while (it.hasNext()) {
                    String pageId = (String) it.next();
                    deleteQuery.bindString(deleteIdIndex, pageId);
                    deleteIdIndex++;
                }
                RoomDatabase database2 = pageDaoImpl2.database;
                database2.beginTransaction();
                try {
                    deleteQuery.execute();
                    database2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database2.endTransaction();
                }
        }
    }
}
