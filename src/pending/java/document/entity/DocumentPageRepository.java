package document.entity;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import app.util2.RoomCoroutinesKt;
import app.util2.RoomQueryFactory;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import compat.PlatformCompat;

import pg.ContinuationImpl;
import s4.Database;
import s4.RoomStatementCache;

/**
 * Holds the database and the adapters built over it; reads run through PageQueryCallable.
 */
public final class DocumentPageRepository implements EditedDocumentDao {
    public final Database __db;
    public final DocumentAnalyticInsertAdapter __updateAdapterOfPageEntity;
    public final DocumentAnalyticDeleteAdapter __updateAdapterOfEditedPageEntity;
    public final DocumentAnalyticDeleteAdapter __deleteAdapterOfEditedPageEntity;
    public final PlatformCompat formatCache = new PlatformCompat(4);

    public final Object loadAllPages(ContinuationImpl continuation) {
        RoomStatementCache query;
        // The query has no bind arguments, so zero are acquired, and rows come back in ascending
        // position order.
        query = RoomQueryFactory.acquire(0, "SELECT * FROM new_document_pages ORDER BY position ASC");
        // classId 1 maps each row to an EditedPageEntity and releases the statement once the rows
        // are read.
        return RoomCoroutinesKt.executeWithCancellation(this.__db, new CancellationSignal(), new PageQueryCallable(this, query, 1), continuation);
    }

    public DocumentPageRepository(DocumentDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfPageEntity = new DocumentAnalyticInsertAdapter(__db, 2);
        this.__updateAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 5);
        this.__deleteAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 6);
    }
}
