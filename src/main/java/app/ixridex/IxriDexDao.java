/*
 * Reads, observes, inserts and deletes rows of the settled_text table through Room's coroutine
 * helpers. The read methods build an IN query with one placeholder per page id and hand it to an
 * IxriDexQuery, whose typeId picks one-shot or repeatable execution. The writes hand their
 * arguments to an IxriDexDeleter or a DocumentDatabaseTask, which work on the shared database
 * field inside a transaction.
 */
package app.ixridex;


import kotlinx.coroutines.flow.Flow;
import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import androidx.room.util.StringUtil;
import androidx.room.CoroutinesRoom;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class IxriDexDao implements IxriDexDaoBase {
  public final RoomDatabase database;
  public final DocumentAnalyticInsertAdapter insertAdapter;
  public final DocumentAnalyticDeleteAdapter deleteAdapter;

  public IxriDexDao(DocumentDatabase database) {
    this.database = database;
    this.insertAdapter = new DocumentAnalyticInsertAdapter(database, 5);
    this.deleteAdapter = new DocumentAnalyticDeleteAdapter(database, 11);
  }

  /**
   * Builds the SQL and binds the ids at indices 1..n in list order, so for ids [a, b, c] the text
   * ends in IN (?,?,?) and a is bound at 1. The query runs once, and typeId 0 makes IxriDexQuery
   * release the statement afterwards.
   */
  public final Object loadByPageIds(List<String> ids, Continuation<? super List<TextElement>> continuation) {
    StringBuilder query = new StringBuilder("SELECT * FROM settled_text WHERE page_id IN (");
    int count = ids.size();
    StringUtil.appendPlaceholders(query, count);
    query.append(")");
    RoomSQLiteQuery statement =
        RoomSQLiteQuery.acquire(query.toString(), count);
    int i = 1;
    for (String id : ids) {
      statement.bindString(i, id);
      i++;
    }
    CancellationSignal cancellationSignal = new CancellationSignal();
    IxriDexQuery queryCallable = new IxriDexQuery(this, statement, 0);
    return CoroutinesRoom.execute(database, false, cancellationSignal, queryCallable, continuation);
  }

  @Override
  public final Flow<List<TextElement>> observeLoadByPages(List<String> ids) {
    StringBuilder query = new StringBuilder("SELECT * FROM settled_text WHERE page_id IN (");
    int count = ids.size();
    StringUtil.appendPlaceholders(query, count);
    query.append(")");
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query.toString(), count);
    int i = 1;
    for (String id : ids) {
      statement.bindString(i, id);
      i++;
    }
    // typeId 1 keeps the statement alive across runs, because the flow runs the callable again
    // each time settled_text is invalidated.
    return CoroutinesRoom.createFlow(database, false, new String[]{"settled_text"}, (java.util.concurrent.Callable) new IxriDexQuery(this, statement, 1));
  }

  @Override
  public final Object upsert(List<TextElement> texts, Continuation<? super kotlin.Unit> continuation) {
    // The flag true runs the work on Room's transaction path, and IxriDexDeleter with typeId 0
    // inserts the list through insertAdapter.
    return CoroutinesRoom.execute(database, true, new IxriDexDeleter(this, texts, 0), continuation);
  }

  @Override
  public final Object deleteByIds(List<String> ids, Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new IxriDexDeleter(this, ids, 1), continuation);
  }

  @Override
  public final Object deleteForPage(String pageId, Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new app.document2.DocumentDatabaseTask(this, 12, pageId), continuation);
  }
}
