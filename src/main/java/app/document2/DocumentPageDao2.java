package app.document2;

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
		// One placeholder, bound below to documentId. Rows come back ordered by position, lowest
		// first.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document_page WHERE document_page.document_id = ? ORDER BY document_page.position ASC", 1);
        statement.bindString(1, documentId);
		CancellationSignal cancellationSignal = new CancellationSignal();
        // Query type 2 makes call() return the DocumentPageEntity list. A new CancellationSignal
        // is created for each call.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new PageQuery(this, statement, 2), continuation);
	}

	@Override
	public Object insertAll(List pages, Continuation continuation) {
		return CoroutinesRoom.execute(database, true, new DocumentPageDeleteCallable(this, pages, 0), continuation);
	}

	@Override
	public Object deleteByPageIds(List pageIds, Continuation continuation) {
		return CoroutinesRoom.execute(database, true, new DocumentPageDeleteCallable(this, pageIds, 1), continuation);
	}
}
