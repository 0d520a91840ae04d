package app.ixridex;

import runtime.ToStringHelper;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import app.util2.FontScaleUtils;
import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.List;

import continuations.ContinuationImpl;

import storage.Database;
import storage.RoomStatementCache;

public final class IxriDexDao implements IxriDexDaoBase {
  public final Database database;
  public final DocumentAnalyticInsertAdapter insertAdapter;
  public final DocumentAnalyticDeleteAdapter deleteAdapter;

  public IxriDexDao(DocumentDatabase database) {
    this.database = database;
    this.insertAdapter = new DocumentAnalyticInsertAdapter(database, 5);
    this.deleteAdapter = new DocumentAnalyticDeleteAdapter(database, 11);
  }

  /**
   * Loads settled text for all given page ids with one IN query, suspending through the
   * continuation.
   */
  public final Object loadByPageIds(List<String> ids, ContinuationImpl continuation) {
    StringBuilder query = ToStringHelper.newBuilder("SELECT * FROM settled_text WHERE page_id IN (");
    int count = ids.size();
    FontScaleUtils.appendPlaceholders(count, query);
    query.append(")");
    RoomStatementCache statement =
        RoomQueryFactory.acquire(count, query.toString());
    // Bind indexes start at 1.
    int i = 1;
    for (String id : ids) {
      statement.bindString(i, id);
      i++;
    }
    // A new signal for each call, so cancelling one load cannot affect another.
    CancellationSignal cancellationSignal = new CancellationSignal();
    // Type 0 makes the callable release the statement once reading ends, pairing with the acquire
    // above.
    IxriDexQuery queryCallable = new IxriDexQuery(this, statement, 0);
    return RoomCoroutinesKt.executeWithCancellation(
      database, cancellationSignal, queryCallable, continuation);
  }
}
