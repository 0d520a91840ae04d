/*
 * Implements the edited-document DAO over a Room database. Reads go through PageQueryCallable,
 * single-row and list writes go through DocumentDatabaseTask, and the bulk delete runs inline.
 * Every method hands its work to CoroutinesRoom. Most do so as a one-shot suspend call;
 * observePages instead returns a flow that queries again whenever either watched table changes.
 */
package document.entity;

import app.document2.DocumentDatabaseTask;
import app.document2.DocumentTypeConverters;
import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import androidx.room.CoroutinesRoom;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;


import kotlin.coroutines.Continuation;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentPageRepository implements EditedDocumentDao {
    public final RoomDatabase __db;
    public final DocumentAnalyticInsertAdapter __updateAdapterOfPageEntity;
    public final DocumentAnalyticDeleteAdapter __updateAdapterOfEditedPageEntity;
    public final DocumentAnalyticDeleteAdapter __deleteAdapterOfEditedPageEntity;
    public final DocumentTypeConverters formatCache = new DocumentTypeConverters();

    public final Object loadAllPages(Continuation continuation) {
        RoomSQLiteQuery query;
        // This reads the ordering rows themselves, not the pages; classId 1 maps them to
        // EditedPageEntity and releases the statement after its single run.
        query = RoomSQLiteQuery.acquire("SELECT * FROM new_document_pages ORDER BY position ASC", 0);
        // Runs outside a transaction (false); the fresh CancellationSignal lets Room cancel the
        // query if the caller's coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new PageQueryCallable(this, query, 1), continuation);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observePages() {
        // The edited document's pages in their order; classId 0 maps the page rows and leaves the
        // statement to finalize(), so the flow can run it again on every change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT page.* FROM page INNER JOIN new_document_pages ON page.id = new_document_pages.pageId ORDER BY new_document_pages.position ASC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"page", "new_document_pages"}, new PageQueryCallable(this, _statement, 0));
    }

    public DocumentPageRepository(DocumentDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfPageEntity = new DocumentAnalyticInsertAdapter(__db, 2);
        this.__updateAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 5);
        this.__deleteAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 6);
    }

    @Override
    public final Object insertEditedPage(EditedPageEntity page, Continuation continuation) {
        // Writes pass inTransaction as true, so Room wraps the task in a transaction;
        // DocumentDatabaseTask receives this repository, code 5 and the page.
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 5, page), continuation);
    }

    @Override
    public final Object insertAll(java.util.List pages, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 6, pages), continuation);
    }

    @Override
    public final Object deleteEditedPage(String pageId, Continuation continuation) {
        // Removes the edited-page row for the given id through DocumentDatabaseTask with code 7,
        // inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 7, pageId), continuation);
    }

    @Override
    public final Object deleteAllPages(Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new java.util.concurrent.Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() {
                // The statement is acquired before the transaction, so the outer finally returns
                // it to the adapter even when beginTransaction throws.
                final androidx.sqlite.db.SupportSQLiteStatement statement = __deleteAdapterOfEditedPageEntity.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Reached only when the update did not throw; without this call,
                        // endTransaction rolls the delete back.
                        __db.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __deleteAdapterOfEditedPageEntity.release(statement);
                }
            }
        }, continuation);
    }
}
