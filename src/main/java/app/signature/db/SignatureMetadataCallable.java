/*
 * Runs one prepared query on the signatures table for SignatureMetadataDao and converts the result
 * according to its mode. Mode 0 builds the list a Flow re-emits, mode 1 reads at most one
 * SignatureStroke, and any other value reads a single integer. Stroke rows are read by column
 * name: the timestamp column becomes a Date and the integer markedDeleted column becomes a
 * boolean. Modes other than 0 release their pooled query when done, while mode 0 keeps it for the
 * Flow's repeated runs.
 */
package app.signature.db;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class SignatureMetadataCallable implements Callable {
    public final int mode;
    public final SignatureMetadataDao dao;
    public final RoomSQLiteQuery query;

    public SignatureMetadataCallable(SignatureMetadataDao signatureMetadataDao, RoomSQLiteQuery roomStatementCache, int i) {
        this.mode = i;
        this.dao = signatureMetadataDao;
        this.query = roomStatementCache;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Name lookup makes the column order of SELECT * irrelevant; a missing column
                    // throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int strokeWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stroke_width");
                    int markedDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "markedDeleted");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(idIndex);
                        float f = cursor.getFloat(widthIndex);
                        float f2 = cursor.getFloat(heightIndex);
                        String string2 = cursor.getString(colorIndex);
                        // The timestamp is read as a nullable long of epoch milliseconds and
                        // wrapped in a Date; a stored 1000 gives a Date one second after the
                        // epoch.
                        Long valueOf = cursor.isNull(timestampIndex) ? null : Long.valueOf(cursor.getLong(timestampIndex));
                        Date date = valueOf != null ? new Date(valueOf.longValue()) : null;
                        if (date != null) {
                            // markedDeleted is read as an int, and any nonzero value counts as
                            // true.
                            arrayList.add(new SignatureStroke(string, f, f2, string2, date, cursor.getFloat(strokeWidthIndex), cursor.getInt(markedDeletedIndex) != 0));
                        } else {
                            // A null timestamp in any row makes the whole call fail with this
                            // exception, so no partial list is returned.
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed, so the bound query is still there for the next
                    // emission.
                    cursor.close();
                }
            case 1:
                SignatureMetadataDao signatureMetadataDao = this.dao;
                RoomDatabase database = signatureMetadataDao.database;
                RoomSQLiteQuery roomStatementCache = this.query;
                Cursor cursor2 = DBUtil.query(database, roomStatementCache, false, null);
                try {
                    int idIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int widthIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "width");
                    int heightIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "height");
                    int colorIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "color");
                    int timestampIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "timestamp");
                    int strokeWidthIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "stroke_width");
                    int markedDeletedIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "markedDeleted");
                    SignatureStroke signatureStroke = null;
                    // Only the first row is read; if no row matches the id, the method returns
                    // null.
                    if (cursor2.moveToFirst()) {
                        String string3 = cursor2.getString(idIndex2);
                        float f3 = cursor2.getFloat(widthIndex2);
                        float f4 = cursor2.getFloat(heightIndex2);
                        String string4 = cursor2.getString(colorIndex2);
                        Long valueOf2 = cursor2.isNull(timestampIndex2) ? null : Long.valueOf(cursor2.getLong(timestampIndex2));
                        Date date2 = valueOf2 != null ? new Date(valueOf2.longValue()) : null;
                        if (date2 != null) {
                            signatureStroke = new SignatureStroke(string3, f3, f4, string4, date2, cursor2.getFloat(strokeWidthIndex2), cursor2.getInt(markedDeletedIndex2) != 0);
                        } else {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return signatureStroke;
                } finally {
                    cursor2.close();
                    // This sits in finally, so a null-timestamp exception still returns the query
                    // to the pool.
                    roomStatementCache.release();
                }
            default:
                SignatureMetadataDao signatureMetadataDao2 = this.dao;
                RoomDatabase database2 = signatureMetadataDao2.database;
                RoomSQLiteQuery roomStatementCache2 = this.query;
                Cursor cursor3 = DBUtil.query(database2, roomStatementCache2, false, null);
                try {
                    // COUNT(*) yields one row, but an empty cursor would still map to 0 rather
                    // than throw.
                    return Integer.valueOf(cursor3.moveToFirst() ? cursor3.getInt(0) : 0);
                } finally {
                    cursor3.close();
                    roomStatementCache2.release();
                }
        }
    }

    // mode 0 may run repeatedly, so its query is released only when this callable is collected
    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
