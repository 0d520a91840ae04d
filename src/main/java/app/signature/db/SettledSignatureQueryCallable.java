/*
 * Runs one prepared settled_signature query and turns the cursor into Java objects, using the mode
 * that SettledSignatureDao picks. Mode 0 gives a one-shot list, mode 1 gives the list a Flow
 * re-emits, and any other value gives a single EXISTS flag. The row modes resolve each column by
 * name and build one SettledSignatureEntity per row, with a nested LayoutEntity taken from the x,
 * y, width, height and angle columns. The one-shot modes return the pooled query to Room once the
 * cursor is closed, while mode 1 keeps it for repeated runs.
 */
package app.signature.db;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class SettledSignatureQueryCallable implements Callable {
    public final int mode;
    public final SettledSignatureDao dao;
    public final RoomSQLiteQuery query;

    public SettledSignatureQueryCallable(SettledSignatureDao settledSignatureDao, RoomSQLiteQuery roomStatementCache, int i) {
        this.mode = i;
        this.dao = settledSignatureDao;
        this.query = roomStatementCache;
    }

    @Override
    public final Object call() {
        // The mode decides both the result type and whether the query is released here. Mode 1
        // must not release, because the Flow calls call again on the same statement.
        switch (this.mode) {
            case 0:
                RoomDatabase database = this.dao.database;
                RoomSQLiteQuery roomStatementCache = this.query;
                Cursor cursor = DBUtil.query(database, roomStatementCache, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, but a missing column throws instead of yielding -1.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int signatureIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature_id");
                    int pageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page_id");
                    int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int strokeWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stroke_width");
                    int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
                    int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int angleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
                    // The list is presized to the row count; no matching rows gives an empty list,
                    // not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor order differs from the lookup order: id, signature_id
                        // and page_id, then the layout, then color and stroke_width.
                        arrayList.add(new SettledSignatureEntity(cursor.getString(idIndex), cursor.getString(signatureIdIndex), cursor.getString(pageIdIndex), new LayoutEntity(cursor.getFloat(xIndex), cursor.getFloat(yIndex), cursor.getFloat(widthIndex), cursor.getFloat(heightIndex), cursor.getFloat(angleIndex)), cursor.getString(colorIndex), cursor.getFloat(strokeWidthIndex)));
                    }
                    return arrayList;
                } finally {
                    // Runs on every exit, including a missing-column exception, so the cursor is
                    // closed and the query goes back to Room's pool.
                    cursor.close();
                    roomStatementCache.release();
                }
            // Maps rows exactly like mode 0; only the cleanup in finally differs.
            case 1:
                Cursor cursor2 = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    int idIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int signatureIdIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "signature_id");
                    int pageIdIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "page_id");
                    int colorIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "color");
                    int strokeWidthIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "stroke_width");
                    int xIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "x");
                    int yIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "y");
                    int widthIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "width");
                    int heightIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "height");
                    int angleIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "angle");
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        arrayList2.add(new SettledSignatureEntity(cursor2.getString(idIndex2), cursor2.getString(signatureIdIndex2), cursor2.getString(pageIdIndex2), new LayoutEntity(cursor2.getFloat(xIndex2), cursor2.getFloat(yIndex2), cursor2.getFloat(widthIndex2), cursor2.getFloat(heightIndex2), cursor2.getFloat(angleIndex2)), cursor2.getString(colorIndex2), cursor2.getFloat(strokeWidthIndex2)));
                    }
                    return arrayList2;
                } finally {
                    // Only the cursor is closed here; the query stays bound for the next Flow
                    // emission.
                    cursor2.close();
                }
            default:
                RoomDatabase database2 = this.dao.database;
                RoomSQLiteQuery roomStatementCache2 = this.query;
                Cursor cursor3 = DBUtil.query(database2, roomStatementCache2, false, null);
                try {
                    // Any nonzero value in the first column becomes true.
                    return cursor3.moveToFirst() ? Boolean.valueOf(cursor3.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor3.close();
                    roomStatementCache2.release();
                }
        }
    }

    // mode 1 may run repeatedly, so its query is released only when this callable is collected
    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 1:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
