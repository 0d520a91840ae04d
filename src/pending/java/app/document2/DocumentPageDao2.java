package app.document2;

import android.os.CancellationSignal;

import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import compat.PlatformCompat;

import java.util.TreeMap;

import s4.v_2;
import s4.y_2;

public final class DocumentPageDao2 implements DocumentPageDao {
	public final PlatformCompat cache = new PlatformCompat(4);
	public final v_2 database;
	public final DocumentAnalyticInsertAdapter loader;

	public DocumentPageDao2(DocumentDatabase database) {
		this.database = database;
		this.loader = new DocumentAnalyticInsertAdapter(database, 1);
	}

	@Override
	public Object getPages(String documentId, pg.c_2 continuation) {
		// Reads the shared query pool; the value itself is not used
		TreeMap pool = y_2.i;
		// One placeholder, bound below to documentId. Rows come back ordered by position, lowest
		// first.
		final y_2 statement = RoomQueryFactory.c(1, "SELECT * FROM document_page WHERE document_page.document_id = ? ORDER BY document_page.position ASC");
        statement.t(1, documentId);
		CancellationSignal cancellationSignal = new CancellationSignal();
        // Query type 2 makes call() return the DocumentPageEntity list. A new CancellationSignal
        // is created for each call.
        return RoomCoroutinesKt.executeWithCancellation(database, cancellationSignal, new PageQuery(this, statement, 2), continuation);
	}
}
