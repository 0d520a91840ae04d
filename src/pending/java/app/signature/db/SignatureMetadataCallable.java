package app.signature.db;

import android.database.Cursor;

import app.util2.CursorQueries;
import app.util2.CursorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import room.Database;
import room.RoomStatementCache;

/**
 * Runs one signature metadata query. Mode 0 returns every row as a SignatureStroke list. Mode 1
 * returns the first row or null. Other modes return the first column of the first row as an int.
 */
public final class SignatureMetadataCallable implements Callable {
    public final int mode;
    public final SignatureMetadataDao dao;
    public final RoomStatementCache query;

    public SignatureMetadataCallable(SignatureMetadataDao signatureMetadataDao, RoomStatementCache roomStatementCache, int i) {
        this.mode = i;
        this.dao = signatureMetadataDao;
        this.query = roomStatementCache;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                Cursor cursor = CursorQueries.query(this.dao.database, this.query);
                try {
                    int idIndex = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                    int widthIndex = CursorUtils.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtils.getColumnIndexOrThrow(cursor, "height");
                    int colorIndex = CursorUtils.getColumnIndexOrThrow(cursor, "color");
                    int timestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "timestamp");
                    int strokeWidthIndex = CursorUtils.getColumnIndexOrThrow(cursor, "stroke_width");
                    // The column is named markedDeleted, unlike the snake_case names around it;
                    // the lookup must use this exact spelling.
                    int markedDeletedIndex = CursorUtils.getColumnIndexOrThrow(cursor, "markedDeleted");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(idIndex);
                        float f = cursor.getFloat(widthIndex);
                        float f2 = cursor.getFloat(heightIndex);
                        String string2 = cursor.getString(colorIndex);
                        // The timestamp column holds milliseconds since the epoch, because that is
                        // what Date(long) takes.
                        Long valueOf = cursor.isNull(timestampIndex) ? null : Long.valueOf(cursor.getLong(timestampIndex));
                        Date date = valueOf != null ? new Date(valueOf.longValue()) : null;
                        if (date != null) {
                            // markedDeleted is stored as an integer, and any nonzero value reads
                            // as true.
                            arrayList.add(new SignatureStroke(string, f, f2, string2, date, cursor.getFloat(strokeWidthIndex), cursor.getInt(markedDeletedIndex) != 0));
                        } else {
                            // A NULL timestamp aborts the whole read instead of skipping the row,
                            // so no partial list is returned.
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed, because mode 0 may run again with the same
                    // statement.
                    cursor.close();
                }
            case 1:
                SignatureMetadataDao signatureMetadataDao = this.dao;
                Database database = signatureMetadataDao.database;
                RoomStatementCache roomStatementCache = this.query;
                Cursor cursor2 = CursorQueries.query(database, roomStatementCache);
                try {
                    int idIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "id");
                    int widthIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "width");
                    int heightIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "height");
                    int colorIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "color");
                    int timestampIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "timestamp");
                    int strokeWidthIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "stroke_width");
                    int markedDeletedIndex2 = CursorUtils.getColumnIndexOrThrow(cursor2, "markedDeleted");
                    // This stays null when no row matches. Only the first row is read and any
                    // extra rows are ignored.
                    SignatureStroke signatureStroke = null;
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
                    roomStatementCache.release();
                }
            default:
                SignatureMetadataDao signatureMetadataDao2 = this.dao;
                Database database2 = signatureMetadataDao2.database;
                RoomStatementCache roomStatementCache2 = this.query;
                Cursor cursor3 = CursorQueries.query(database2, roomStatementCache2);
                try {
                    // An empty result gives 0.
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
