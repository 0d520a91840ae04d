/*
 * Runs one Room database operation, chosen by an integer type and shared by several DAOs and a
 * page repository. The type fixes how owner is cast and what argument must be: an entity or list
 * to insert, a string key bound into a shared statement, or a prepared query to read. Writes take
 * one of two shapes and return Unit.INSTANCE: either an adapter insert inside a transaction, or a
 * borrowed SharedSQLiteStatement executed inside a transaction and then released. The single read
 * returns an entity or null. A type outside 0 to 12 throws IllegalArgumentException.
 */
package app.document2;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.page.PageDaoImpl;
import app.page.PageEntity;
import app.ixridex.IxriDexDao;
import app.signature.db.SettledSignatureDao;
import app.signature.db.SignatureMetadataDao;
import app.signature.db.SignatureStroke;



import document.entity.DocumentPageRepository;
import document.entity.EditedPageEntity;


import android.database.Cursor;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentDatabaseTask implements Callable {

    /**
     * Cast per case: DocumentAnalyticDaoImpl for 0 to 2, DocumentDao2 for 3 and 4,
     * DocumentPageRepository for 5 to 7, PageDaoImpl for 8 and 9, then SettledSignatureDao,
     * SignatureMetadataDao and IxriDexDao for 10, 11 and 12. A mismatch with type surfaces as a
     * ClassCastException only when call runs.
     */
    public final Object owner;

    /**
     * Its runtime class must match the case. For example, it is a DocumentAnalyticEntity for 0, a
     * String id for 1, 4, 7, 9, 10 and 12, and a RoomSQLiteQuery for 2.
     */
    public final Object argument;

    public final int type;

    public DocumentDatabaseTask(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        Object destruction;

        int tempShadowCameraButtonRestingHeight;

        tempShadowCameraButtonRestingHeight = type;

        switch (tempShadowCameraButtonRestingHeight) {

            case 0: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                RoomDatabase database = analyticDao.database;
                // Begin, mark successful, then end in finally. If insert throws, endTransaction
                // runs without the success mark, so the insert is rolled back; destruction is
                // never read because the exception propagates.
                database.beginTransaction();

                try {
                    DocumentAnalyticInsertAdapter insertAdapter = analyticDao.insertAdapter;
                    insertAdapter.insert((DocumentAnalyticEntity) argument);
                    database.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin Unit value, the result expected from a
                    // suspending DAO method that returns nothing.
                    destruction = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

                return destruction;
            }
            case 1: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                DocumentAnalyticDeleteAdapter analyticDeleteAdapter = analyticDao.deleteAdapter;
                RoomDatabase database = analyticDao.database;

                // The statement is borrowed from the adapter's shared slot and must go back
                // through release. The outer finally guarantees this even if beginTransaction or
                // the delete throws.
                SupportSQLiteStatement acquiredRemoval = analyticDeleteAdapter.acquire();

                String deletedId = (String) argument;

                acquiredRemoval.bindString(1, deletedId);

                try {
                    database.beginTransaction();
                    try {
                        acquiredRemoval.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        // Returning inside the inner try still runs both finally blocks, which end
                        // the transaction first and release the statement second.
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    analyticDeleteAdapter.release(acquiredRemoval);
                }
            }
            case 2: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                RoomDatabase databaseState = analyticDao.database;
                RoomSQLiteQuery documentAnalyticQueryStatement = (RoomSQLiteQuery) argument;

                // The read runs without a cancellation signal and without copying the cursor, so
                // the cursor must be closed here.
                Cursor documentAnalyticCursor = DBUtil.query(databaseState, documentAnalyticQueryStatement, false, null);

                try {
                    // Columns are found by name, so their order in the table does not matter; a
                    // missing column throws before any row is read.
                    int indexOfStorageId = CursorUtil.getColumnIndexOrThrow(documentAnalyticCursor, "document_storage_id");
                    int indexOfAnalyticId = CursorUtil.getColumnIndexOrThrow(documentAnalyticCursor, "analytic_id");
                    int indexOfOpenCounter = CursorUtil.getColumnIndexOrThrow(documentAnalyticCursor, "open_counter");
                    int indexOfPendingSync = CursorUtil.getColumnIndexOrThrow(documentAnalyticCursor, "is_uploaded");

                    // Only the first row is used. With no rows the method returns null, and any
                    // further rows are ignored.
                    if (documentAnalyticCursor.moveToFirst()) {
                        // is_uploaded is stored as an integer and turned into a boolean by
                        // comparing it with zero, so 1 or any other non-zero value gives true and
                        // 0 gives false.
                        DocumentAnalyticEntity analyticDetails = new DocumentAnalyticEntity(documentAnalyticCursor.getString(indexOfStorageId), documentAnalyticCursor.getString(indexOfAnalyticId), documentAnalyticCursor.getInt(indexOfOpenCounter), documentAnalyticCursor.getInt(indexOfPendingSync) != 0);

                        return analyticDetails;
                    } else {
                        return null;
                    }
                } finally {
                    // The cursor is closed and the query released whether a row was found, nothing
                    // matched or reading threw. Release returns the query to Room's pool, so the
                    // caller must not use it afterwards.
                    documentAnalyticCursor.close();
                    documentAnalyticQueryStatement.release();

                }
            }
            case 3: {
                DocumentDao2 dao = (DocumentDao2) owner;
                RoomDatabase databaseState = dao.database;
                databaseState.beginTransaction();

                try {
                    DocumentInsertionAdapter insertionAdapter = dao.documentInsertionAdapter;
                    // Same transaction shape as case 0, returning Unit directly rather than
                    // through a stored variable.
                    insertionAdapter.insert((DocumentStorageEntity) argument);

                    databaseState.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseState.endTransaction();
                }
            }
            case 4: {
                DocumentDao2 dao = (DocumentDao2) owner;
                SharedSQLiteStatement editProcessor = dao.updateStatement;
                RoomDatabase databaseState = dao.database;

                // Borrowed, bound with the id at parameter 1 and executed as in case 1; the outer
                // finally hands it back to updateStatement.
                SupportSQLiteStatement editSession = editProcessor.acquire();
                String targetId = (String) argument;

                editSession.bindString(1, targetId);
                try {
                    databaseState.beginTransaction();
                    try {
                        editSession.executeUpdateDelete();
                        databaseState.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        databaseState.endTransaction();
                    }
                } finally {
                    editProcessor.release(editSession);
                }
            }
            case 5: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                RoomDatabase dbConnection = repository.__db;
                dbConnection.beginTransaction();

                try {
                    // Inserts one EditedPageEntity through the repository's adapter inside a
                    // transaction, which is rolled back if the insert throws.
                    repository.__updateAdapterOfPageEntity.insert((EditedPageEntity) argument);
                    dbConnection.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dbConnection.endTransaction();
                }
            }
            case 6: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                RoomDatabase dbConnection = repository.__db;

                dbConnection.beginTransaction();

                try {
                    // The whole List shares one transaction, so a failure on any element also
                    // rolls back the elements already inserted.
                    repository.__updateAdapterOfPageEntity.insert((List) argument);
                    dbConnection.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dbConnection.endTransaction();
                }
            }

            case 7: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                SharedSQLiteStatement deleteProcessor = repository.__updateAdapterOfEditedPageEntity;
                RoomDatabase dbConnection = repository.__db;

                // The statement comes from __updateAdapterOfEditedPageEntity and is bound with the
                // page id at parameter 1; the outer finally releases it whatever the outcome.
                SupportSQLiteStatement clearTask = deleteProcessor.acquire();
                String pageId = (String) argument;

                clearTask.bindString(1, pageId);
                try {
                    dbConnection.beginTransaction();

                    try {
                        clearTask.executeUpdateDelete();
                        dbConnection.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        dbConnection.endTransaction();
                    }
                } finally {
                    deleteProcessor.release(clearTask);
                }
            }
            case 8: {
                PageDaoImpl dao = (PageDaoImpl) owner;
                RoomDatabase databaseState = dao.database;
                databaseState.beginTransaction();

                try {
                    // Inserts one PageEntity in its own transaction, so a failing insert leaves no
                    // partial write.
                    dao.insertAdapter.insert((PageEntity) argument);
                    databaseState.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseState.endTransaction();
                }
            }
            case 9: {
                PageDaoImpl dao = (PageDaoImpl) owner;
                SharedSQLiteStatement deleteProcessor = dao.deleteAdapter;
                RoomDatabase databaseState = dao.database;

                // Cases 9, 10 and 12 differ only in which DAO supplies the shared statement; each
                // binds the string argument at parameter 1.
                SupportSQLiteStatement targetQuery = deleteProcessor.acquire();

                String filePath = (String) argument;
                targetQuery.bindString(1, filePath);
                try {
                    databaseState.beginTransaction();
                    try {
                        targetQuery.executeUpdateDelete();
                        databaseState.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        databaseState.endTransaction();
                    }
                } finally {
                    deleteProcessor.release(targetQuery);
                }
            }
            case 10: {
                SettledSignatureDao dao = (SettledSignatureDao) owner;

                SharedSQLiteStatement deleteProcessor = dao.deleteAdapter;

                RoomDatabase databaseState = dao.database;

                SupportSQLiteStatement targetQuery = deleteProcessor.acquire();

                String filePath = (String) argument;
                targetQuery.bindString(1, filePath);
                try {
                    databaseState.beginTransaction();
                    try {
                        targetQuery.executeUpdateDelete();
                        databaseState.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        databaseState.endTransaction();
                    }
                } finally {
                    deleteProcessor.release(targetQuery);
                }
            }
            case 11: {
                SignatureMetadataDao dao = (SignatureMetadataDao) owner;
                RoomDatabase databaseState = dao.database;
                databaseState.beginTransaction();

                try {
                    // Inserts one SignatureStroke, rolled back on failure as in case 0.
                    dao.insertAdapter.insert((SignatureStroke) argument);
                    databaseState.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseState.endTransaction();
                }
            }
            case 12: {
                IxriDexDao dao = (IxriDexDao) owner;
                SharedSQLiteStatement deleteProcessor = dao.deleteAdapter;

                RoomDatabase databaseState = dao.database;

                SupportSQLiteStatement targetQuery = deleteProcessor.acquire();

                String filePath = (String) argument;
                targetQuery.bindString(1, filePath);
                try {
                    databaseState.beginTransaction();
                    try {
                        targetQuery.executeUpdateDelete();
                        databaseState.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        databaseState.endTransaction();
                    }
                } finally {
                    deleteProcessor.release(targetQuery);
                }
            }
            // Types 13 to 17 were R8 merges of other libraries' tasks (a Room upgrade check
            // through app.holder.DragState, Firebase measurement and startup tracing); they are
            // left out of this DAO task.
            default:
                // Reached for any type without a case, including negative values; the message
                // carries the bad type.
                throw new IllegalArgumentException("Unknown task type " + type);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Every type reaches the default branch, so finalization only defers to Object's finalize.
        switch (type) {

            default: {
                super.finalize();
            }
        }

    }
}
