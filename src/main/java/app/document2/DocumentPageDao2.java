/*
 * Runs the document-page queries on a Room database. Each read binds its argument to a pooled
 * RoomSQLiteQuery and wraps it in a PageQuery whose type number picks the row mapping. That
 * PageQuery either runs once as a suspending call or becomes a Flow that re-runs when the named
 * tables change. Inserts and deletes run inside a transaction through DocumentPageDeleteCallable.
 */
package app.document2;

import kotlinx.coroutines.flow.Flow;
import java.util.List;
import kotlin.coroutines.Continuation;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;


import java.util.TreeMap;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentPageDao2 implements DocumentPageDao {
	public final DocumentTypeConverters cache = new DocumentTypeConverters();
	public final RoomDatabase database;
	public final DocumentAnalyticInsertAdapter loader;

	public DocumentPageDao2(DocumentDatabase database) {
		this.database = database;
		this.loader = new DocumentAnalyticInsertAdapter(database, 1);
	}

	@Override
	public Object getPages(String documentId, Continuation continuation) {
		// Reads the shared query pool; the value itself is not used
		TreeMap pool = RoomSQLiteQuery.queryPool;
		// PageQuery type 2 maps each document_page row, ordered by position, to a
		// DocumentPageEntity and releases the statement after the run.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document_page WHERE document_page.document_id = ? ORDER BY document_page.position ASC", 1);
        statement.bindString(1, documentId);
		CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new PageQuery(this, statement, 2), continuation);
	}

	@Override
	public Object insertAll(List pages, Continuation continuation) {
		// The true flag runs the callable inside a database transaction; the type number, 0 here
		// and 1 in deleteByPageIds, picks the callable's branch.
		return CoroutinesRoom.execute(database, true, new DocumentPageDeleteCallable(this, pages, 0), continuation);
	}

	@Override
	public Object deleteByPageIds(List pageIds, Continuation continuation) {
		return CoroutinesRoom.execute(database, true, new DocumentPageDeleteCallable(this, pageIds, 1), continuation);
	}

	/**
	 * Joins page to document_page on their shared id and orders by position, so a document's pages
	 * come back in order; pages and observePages both use it.
	 */
	private static final String PAGES_QUERY = "SELECT page.* FROM page INNER JOIN document_page ON page.id = document_page.id WHERE document_page.document_id = ? ORDER BY document_page.position ASC";

	@Override
	public Object pages(String documentId, Continuation continuation) {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(PAGES_QUERY, 1);
		statement.bindString(1, documentId);
		// PageQuery type 0 maps full PageEntity rows once and releases the statement when done.
		return CoroutinesRoom.execute(database, false, new CancellationSignal(), new PageQuery(this, statement, 0), continuation);
	}

	@Override
	public Flow observePages(String documentId) {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(PAGES_QUERY, 1);
		statement.bindString(1, documentId);
		// The flow re-runs PageQuery type 1 whenever page or document_page changes, so the
		// statement must outlive each run; PageQuery.finalize releases it.
		return CoroutinesRoom.createFlow(database, false, new String[]{"page", "document_page"}, new PageQuery(this, statement, 1));
	}

	@Override
	public Flow countPages() {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM document_page", 0);
		// PageQuery type 3 yields the row count, or 0 if the cursor is empty; as with
		// observePages, release is left to finalize.
		return CoroutinesRoom.createFlow(database, false, new String[]{"document_page"}, new PageQuery(this, statement, 3));
	}

	@Override
	public Object findIdById(String pageId, Continuation continuation) {
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT document_id FROM document_page WHERE id = ?", 1);
		statement.bindString(1, pageId);
		// PageQuery's default branch returns the document_id, or null when no row matches or the
		// column is NULL.
		return CoroutinesRoom.execute(database, false, new CancellationSignal(), new PageQuery(this, statement, 4), continuation);
	}
}
