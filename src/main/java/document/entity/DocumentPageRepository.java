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

/**
 * Holds the database and the adapters built over it; reads run through PageQueryCallable.
 */
public final class DocumentPageRepository implements EditedDocumentDao {
    public final RoomDatabase __db;
    public final DocumentAnalyticInsertAdapter __updateAdapterOfPageEntity;
    public final DocumentAnalyticDeleteAdapter __updateAdapterOfEditedPageEntity;
    public final DocumentAnalyticDeleteAdapter __deleteAdapterOfEditedPageEntity;
    public final DocumentTypeConverters formatCache = new DocumentTypeConverters();

    public final Object loadAllPages(Continuation continuation) {
        RoomSQLiteQuery query;
        // The query has no bind arguments, so zero are acquired, and rows come back in ascending
        // position order.
        query = RoomSQLiteQuery.acquire("SELECT * FROM new_document_pages ORDER BY position ASC", 0);
        // classId 1 maps each row to an EditedPageEntity and releases the statement once the rows
        // are read.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new PageQueryCallable(this, query, 1), continuation);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow observePages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM new_document_pages ORDER BY position ASC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"new_document_pages"}, new java.util.concurrent.Callable<java.util.List<EditedPageEntity>>() {
            @Override
            public java.util.List<EditedPageEntity> call() {
                final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int pageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int oldPageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "oldPageId");
                    final int positionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final java.util.List<EditedPageEntity> _result = new java.util.ArrayList<EditedPageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new EditedPageEntity(_cursor.getString(pageIdIndex), _cursor.isNull(oldPageIdIndex) ? null : _cursor.getString(oldPageIdIndex), _cursor.getInt(positionIndex)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    public DocumentPageRepository(DocumentDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfPageEntity = new DocumentAnalyticInsertAdapter(__db, 2);
        this.__updateAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 5);
        this.__deleteAdapterOfEditedPageEntity = new DocumentAnalyticDeleteAdapter(__db, 6);
    }

    @Override
    public final Object insertEditedPage(EditedPageEntity page, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 5, page), continuation);
    }

    @Override
    public final Object insertAll(java.util.List pages, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 6, pages), continuation);
    }

    @Override
    public final Object deleteEditedPage(String pageId, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DocumentDatabaseTask(this, 7, pageId), continuation);
    }

    @Override
    public final Object deleteAllPages(Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new java.util.concurrent.Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() {
                final androidx.sqlite.db.SupportSQLiteStatement statement = __deleteAdapterOfEditedPageEntity.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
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
