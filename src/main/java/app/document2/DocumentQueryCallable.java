/*
 * Runs one read against document_storage for DocumentDao2, and queryId decides the shape of the
 * result. Cases 0 to 2 map whole rows to DocumentStorageEntity objects: one or null for case 0,
 * and a list for cases 1 and 2. Cases 4 and 5 return one string or null, and cases 6 and 7 return
 * an int count that falls back to 0. Case 3 and any other value return a list of strings from the
 * first column. The owning DAO supplies both the database and the shared type converter. Every
 * case closes its cursor, and all but cases 5 and 6 also release the pooled query once it has been
 * read.
 */
package app.document2;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.quarinix.domain.document.DocumentStorageItemType;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class DocumentQueryCallable implements Callable<Object> {
    /**
     * Must fit the query's column list. Cases 0 to 2 look columns up by name and throw if one is
     * missing, while the other cases read column 0 by position.
     */
    public final int queryId;
    /**
     * Pooled query handed over by the caller; this callable is responsible for releasing it,
     * either in call or in finalize.
     */
    public final RoomSQLiteQuery query;
    public final DocumentDao2 dao;
    
    public DocumentQueryCallable(final DocumentDao2 dao, final RoomSQLiteQuery query, final int queryId) {
        this.queryId = queryId;
        this.dao = dao;
        this.query = query;
    }

    // Converts stored epoch milliseconds back to a Date, keeping SQL NULL as null.
    private static Date toDate(final Long millis) {
        return millis != null ? new Date(millis) : null;
    }
    
    @Override
    public final Object call() {
        switch (this.queryId) {
            default: {
                final RoomDatabase database = this.dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // The list is sized from getCount and filled with one entry per row from the
                    // first column, in cursor order.
                    final ArrayList values = new ArrayList<Object>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        values.add(cursor.getString(0));
                    }
                    return values;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 7: {
                final RoomDatabase database = this.dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                int count = 0;
                try {
                    // The 0 fallback applies only when the cursor has no first row; otherwise the
                    // first column of that row is the count.
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    return count;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 6: {
                // No release here: the Flow from countDocuments runs this callable again on each
                // invalidation of document_storage, so the bound query has to outlive every call.
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int count;
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    else {
                        count = 0;
                    }
                    return count;
                }
                finally {
                    cursor.close();
                }
            }
            case 5: {
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    String value;
                    // A NULL name is checked explicitly, so a missing row and a NULL name both
                    // give null. The query is kept bound for the observeName Flow in the same way
                    // as case 6.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        value = cursor.getString(0);
                    }
                    else {
                        value = null;
                    }
                    return value;
                }
                finally {
                    cursor.close();
                }
            }
            case 4: {
                final RoomDatabase database = this.dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    String value;
                    // Only the first matching row is read, and an unknown id gives null.
                    if (cursor.moveToFirst()) {
                        value = cursor.getString(0);
                    }
                    else {
                        value = null;
                    }
                    return value;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 3: {
                final RoomDatabase database = this.dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Reads the same way as the default case: one entry per row from column 0,
                    // which here is the name column selected by getAll.
                    final ArrayList values = new ArrayList<Object>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        values.add(cursor.getString(0));
                    }
                    return values;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 2: {
                final DocumentDao2 dao = this.dao;
                final RoomDatabase database = dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Column indexes are looked up by name once before the loop, so the mapping
                    // does not depend on the column order of SELECT *. It throws
                    // IllegalArgumentException if any of these eight columns is missing.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    final int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    final int modifiedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
                    final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    final ArrayList<DocumentStorageEntity> list = new ArrayList<DocumentStorageEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String id = cursor.getString(idIndex);
                        final String name = cursor.getString(nameIndex);
                        // created_at, type, opened_at and modified_at must all be non-null. A NULL
                        // in any of them aborts the whole read with IllegalStateException, and the
                        // finally still closes the cursor and releases the query.
                        final Date createdAt = toDate(cursor.isNull(createdAtIndex) ? null : cursor.getLong(createdAtIndex));
                        if (createdAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final DocumentTypeConverters typeConverter = dao.typeConverter;
                        Integer typeOrdinal;
                        if (cursor.isNull(typeIndex)) {
                            typeOrdinal = null;
                        }
                        else {
                            typeOrdinal = cursor.getInt(typeIndex);
                        }
                        typeConverter.getClass();
                        // The converter turns the stored integer back into a
                        // DocumentStorageItemType, and a null result is treated as an error, the
                        // same as a NULL date.
                        final DocumentStorageItemType type = DocumentTypeConverters.toDocumentStorageItemType(typeOrdinal);
                        if (type == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.DocumentStorageItemType', but it was NULL.");
                        }
                        final String parentId = cursor.getString(parentIdIndex);
                        final Date openedAt = toDate(cursor.isNull(openedAtIndex) ? null : cursor.getLong(openedAtIndex));
                        if (openedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final Date modifiedAt = toDate(cursor.isNull(modifiedAtIndex) ? null : cursor.getLong(modifiedAtIndex));
                        if (modifiedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        // Arguments follow the table's column order: id, name, created_at, type,
                        // parent_id, opened_at, modified_at, version.
                        list.add(new DocumentStorageEntity(id, name, createdAt, type, parentId, openedAt, modifiedAt, cursor.getInt(versionIndex)));
                    }
                    return list;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 1: {
                final DocumentDao2 dao = this.dao;
                final RoomDatabase database = dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    final int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    final int modifiedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
                    final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    // Maps rows the same way as case 2 and serves the children query. When no row
                    // matches, the result is an empty list, not null.
                    final ArrayList<DocumentStorageEntity> list = new ArrayList<DocumentStorageEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String id = cursor.getString(idIndex);
                        final String name = cursor.getString(nameIndex);
                        final Date createdAt = toDate(cursor.isNull(createdAtIndex) ? null : cursor.getLong(createdAtIndex));
                        if (createdAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final DocumentTypeConverters typeConverter = dao.typeConverter;
                        Integer typeOrdinal;
                        if (cursor.isNull(typeIndex)) {
                            typeOrdinal = null;
                        }
                        else {
                            typeOrdinal = cursor.getInt(typeIndex);
                        }
                        typeConverter.getClass();
                        final DocumentStorageItemType type = DocumentTypeConverters.toDocumentStorageItemType(typeOrdinal);
                        if (type == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.DocumentStorageItemType', but it was NULL.");
                        }
                        final String parentId = cursor.getString(parentIdIndex);
                        final Date openedAt = toDate(cursor.isNull(openedAtIndex) ? null : cursor.getLong(openedAtIndex));
                        if (openedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final Date modifiedAt = toDate(cursor.isNull(modifiedAtIndex) ? null : cursor.getLong(modifiedAtIndex));
                        if (modifiedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        list.add(new DocumentStorageEntity(id, name, createdAt, type, parentId, openedAt, modifiedAt, cursor.getInt(versionIndex)));
                    }
                    return list;
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
            case 0: {
                final DocumentDao2 dao = this.dao;
                final RoomDatabase database = dao.database;
                final RoomSQLiteQuery statement = this.query;
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    final int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    final int modifiedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
                    final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    // Indexes are looked up before moveToFirst, so a missing column throws even
                    // when no row matches. With no row, the result is null.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    final String id = cursor.getString(idIndex);
                    final String name = cursor.getString(nameIndex);
                    final Date createdAt = toDate(cursor.isNull(createdAtIndex) ? null : cursor.getLong(createdAtIndex));
                    if (createdAt == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    final DocumentTypeConverters typeConverter = dao.typeConverter;
                    Integer typeOrdinal;
                    if (cursor.isNull(typeIndex)) {
                        typeOrdinal = null;
                    }
                    else {
                        typeOrdinal = cursor.getInt(typeIndex);
                    }
                    typeConverter.getClass();
                    final DocumentStorageItemType type = DocumentTypeConverters.toDocumentStorageItemType(typeOrdinal);
                    if (type == null) {
                        throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.DocumentStorageItemType', but it was NULL.");
                    }
                    final String parentId = cursor.getString(parentIdIndex);
                    final Date openedAt = toDate(cursor.isNull(openedAtIndex) ? null : cursor.getLong(openedAtIndex));
                    if (openedAt == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    final Date modifiedAt = toDate(cursor.isNull(modifiedAtIndex) ? null : cursor.getLong(modifiedAtIndex));
                    if (modifiedAt == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    // Only the first row is mapped; any further rows the cursor holds are ignored.
                    final int version = cursor.getInt(versionIndex);
                    return new DocumentStorageEntity(id, name, createdAt, type, parentId, openedAt, modifiedAt, version);
                }
                finally {
                    cursor.close();
                    statement.release();
                }
            }
        }
    }
    
    // Queries 5 and 6 keep their statement until this callable is collected.
    @Override
    public void finalize() throws Throwable {
        switch (this.queryId) {
            default: {
                super.finalize();
                return;
            }
            case 6: {
                // This release happens only when the garbage collector finalizes the callable,
                // which has no fixed time, so the query stays out of the pool until then.
                this.query.release();
                return;
            }
            case 5: {
                this.query.release();
                return;
            }
        }
    }
}
