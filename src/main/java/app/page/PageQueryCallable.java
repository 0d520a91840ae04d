/*
 * Turns the rows of a prepared page query into PageEntity objects for PageDaoImpl, which builds
 * the query, wraps it here and passes this instance to CoroutinesRoom.execute. Kind 0 reads at
 * most the first row and returns one PageEntity or null. Any other kind reads every row into an
 * ArrayList. Both branches look up the same seventeen columns by name, convert the nullable format
 * column through DocumentTypeConverters, build a PagePolygon from the eight corner columns and an
 * optional LayoutEntity from the five layout columns. At the end they close the cursor and release
 * the query back to Room's pool.
 */
package app.page;

import app.document2.DocumentTypeConverters;
import app.signature.db.LayoutEntity;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.quarinix.domain.document.page.PageFormat;


import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class PageQueryCallable implements Callable {

    /**
     * 0 selects the single-row read; any other value selects the list read.
     */
    public final int kind;
    /**
     * Owned by this callable once constructed. call() releases it, so one instance serves a single
     * call.
     */
    public final RoomSQLiteQuery query;
    public final PageDaoImpl owner;

    public PageQueryCallable(PageDaoImpl pageDaoImpl, RoomSQLiteQuery roomStatementCache, int kind) {
        this.kind = kind;
        this.owner = pageDaoImpl;
        this.query = roomStatementCache;
    }

    @Override
    public final Object call() {
        LayoutEntity layoutEntity;
        Integer valueOf;
        LayoutEntity layoutEntity2;
        PageFormat pageFormat;
        switch (this.kind) {
            case 0:
                PageDaoImpl pageDaoImpl = owner;
                RoomDatabase roomDb = pageDaoImpl.database;
                RoomSQLiteQuery query = this.query;
                // Runs the query on the owner's database. The returned cursor is closed in the
                // finally block below.
                Cursor cursor = DBUtil.query(roomDb, query, false, null);
                try {
                    // Columns are resolved by name once, before any row is read.
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, so the query must return all seventeen.
                    int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int formatColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
                    int rotationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rotation_times");
                    int filterColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_type");
                    int topLeftXColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_x");
                    int topLeftYColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_y");
                    int topRightXColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_right_x");
                    int topRightYColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_right_y");
                    int bottomRightXColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_x");
                    int bottomRightYColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_y");
                    int bottomLeftXColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_left_x");
                    int bottomLeftYColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_left_y");
                    // The bare x, y, width, height and angle columns feed the optional
                    // LayoutEntity.
                    int layoutXColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
                    int layoutYColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
                    int layoutWidthColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int layoutHeightColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int layoutAngleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
                    PageEntity result = null;
                    // Only the first row is read. An empty result leaves result null, which is
                    // what getPageById resolves to.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idColumnIndex);
                        // A NULL format is passed on as a null Integer rather than read as 0, so
                        // the converter decides what it means.
                        if (cursor.isNull(formatColumnIndex)) {
                            valueOf = null;
                        } else {
                            valueOf = Integer.valueOf(cursor.getInt(formatColumnIndex));
                        }
                        DocumentTypeConverters formatMapper = pageDaoImpl.formatMapper;
                        // Dereferences the mapper, so a null field fails here with
                        // NullPointerException, although the conversion itself is static.
                        formatMapper.getClass();
                        pageFormat = DocumentTypeConverters.toPageFormat(valueOf);
                        // A format the converter cannot map aborts the whole read with
                        // IllegalStateException. The finally block still closes the cursor and
                        // releases the query.
                        if (pageFormat == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.page.PageFormat', but it was NULL.");
                        }
                        PageFormat format = pageFormat;
                        int rotationTimes = cursor.getInt(rotationColumnIndex);
                        String filterType = cursor.getString(filterColumnIndex);
                        float topLeftX = cursor.getFloat(topLeftXColumnIndex);
                        float topLeftY = cursor.getFloat(topLeftYColumnIndex);
                        float topRightX = cursor.getFloat(topRightXColumnIndex);
                        float topRightY = cursor.getFloat(topRightYColumnIndex);
                        float bottomRightX = cursor.getFloat(bottomRightXColumnIndex);
                        float bottomRightY = cursor.getFloat(bottomRightYColumnIndex);
                        float bottomLeftX = cursor.getFloat(bottomLeftXColumnIndex);
                        PagePolygon polygon = new PagePolygon(topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, cursor.getFloat(bottomLeftYColumnIndex));
                        // The layout counts as absent only when all five layout columns are NULL.
                        // If any one holds a value, a LayoutEntity is built from all five.
                        if (cursor.isNull(layoutXColumnIndex) && cursor.isNull(layoutYColumnIndex) && cursor.isNull(layoutWidthColumnIndex) && cursor.isNull(layoutHeightColumnIndex) && cursor.isNull(layoutAngleColumnIndex)) {
                            layoutEntity = null;
                        } else {
                            float layoutX = cursor.getFloat(layoutXColumnIndex);
                            float layoutY = cursor.getFloat(layoutYColumnIndex);
                            float layoutWidth = cursor.getFloat(layoutWidthColumnIndex);
                            float layoutHeight = cursor.getFloat(layoutHeightColumnIndex);
                            float layoutAngle = cursor.getFloat(layoutAngleColumnIndex);
                            layoutEntity2 = new LayoutEntity(layoutX, layoutY, layoutWidth, layoutHeight, layoutAngle);
                            layoutEntity = layoutEntity2;
                        }
                        // The constructor takes id, polygon, layout, format, rotation and filter,
                        // an order that differs from the column lookups above.
                        result = new PageEntity(id, polygon, layoutEntity, format, rotationTimes, filterType);
                    }
                    return result;
                } finally {
                    // Close and release run on success and on every exception, so even a failed
                    // read returns the pooled query.
                    cursor.close();
                    query.release();
                }
            default:
                PageDaoImpl pageDaoImpl2 = owner;
                RoomDatabase roomDb2 = pageDaoImpl2.database;
                RoomSQLiteQuery query2 = this.query;
                Cursor cursor2 = DBUtil.query(roomDb2, query2, false, null);
                try {
                    int idColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "id");
                    int formatColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "format");
                    int rotationColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "rotation_times");
                    int filterColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "filter_type");
                    int topLeftXColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "top_left_x");
                    int topLeftYColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "top_left_y");
                    int topRightXColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "top_right_x");
                    int topRightYColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "top_right_y");
                    int bottomRightXColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "bottom_right_x");
                    int bottomRightYColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "bottom_right_y");
                    int bottomLeftXColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "bottom_left_x");
                    int bottomLeftYColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "bottom_left_y");
                    int layoutXColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "x");
                    int layoutYColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "y");
                    int layoutWidthColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "width");
                    int layoutHeightColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "height");
                    int layoutAngleColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "angle");
                    // The list is sized from the row count so adding rows never regrows it. Zero
                    // rows yield an empty list, never null.
                    ArrayList<PageEntity> pages = new ArrayList(cursor2.getCount());
                    // moveToNext starts before the first row, so each row is visited once, in
                    // cursor order.
                    while (cursor2.moveToNext()) {
                        String id2 = cursor2.getString(idColumnIndex2);
                        if (true == cursor2.isNull(formatColumnIndex2)) {
                            valueOf = null;
                        } else {
                            valueOf = Integer.valueOf(cursor2.getInt(formatColumnIndex2));
                        }
                        pageDaoImpl2.formatMapper.getClass();
                        // Same format rule as the single-row branch: NULL passes on as null, and a
                        // null result from the converter throws.
                        PageFormat format2 = DocumentTypeConverters.toPageFormat(valueOf);
                        if (format2 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.page.PageFormat', but it was NULL.");
                        }
                        int rotationTimes2 = cursor2.getInt(rotationColumnIndex2);
                        String filterType2 = cursor2.getString(filterColumnIndex2);
                        float topLeftX2 = cursor2.getFloat(topLeftXColumnIndex2);
                        float topLeftY2 = cursor2.getFloat(topLeftYColumnIndex2);
                        float topRightX2 = cursor2.getFloat(topRightXColumnIndex2);
                        float topRightY2 = cursor2.getFloat(topRightYColumnIndex2);
                        float bottomRightX2 = cursor2.getFloat(bottomRightXColumnIndex2);
                        float bottomRightY2 = cursor2.getFloat(bottomRightYColumnIndex2);
                        float bottomLeftX2 = cursor2.getFloat(bottomLeftXColumnIndex2);
                        PagePolygon polygon2 = new PagePolygon(topLeftX2, topLeftY2, topRightX2, topRightY2, bottomRightX2, bottomRightY2, bottomLeftX2, cursor2.getFloat(bottomLeftYColumnIndex2));
                        // The same all-five-NULL test decides whether this page has a layout.
                        if (cursor2.isNull(layoutXColumnIndex2) && cursor2.isNull(layoutYColumnIndex2) && cursor2.isNull(layoutWidthColumnIndex2) && cursor2.isNull(layoutHeightColumnIndex2) && cursor2.isNull(layoutAngleColumnIndex2)) {
                            layoutEntity2 = null;
                        } else {
                            float layoutX2 = cursor2.getFloat(layoutXColumnIndex2);
                            float layoutY2 = cursor2.getFloat(layoutYColumnIndex2);
                            float layoutWidth2 = cursor2.getFloat(layoutWidthColumnIndex2);
                            float layoutHeight2 = cursor2.getFloat(layoutHeightColumnIndex2);
                            float layoutAngle2 = cursor2.getFloat(layoutAngleColumnIndex2);
                            layoutEntity = new LayoutEntity(layoutX2, layoutY2, layoutWidth2, layoutHeight2, layoutAngle2);
                            layoutEntity2 = layoutEntity;
                        }
                        pages.add(new PageEntity(id2, polygon2, layoutEntity2, format2, rotationTimes2, filterType2));
                    }
                    return pages;
                } finally {
                    // As in the single-row branch, the cursor and the pooled query are let go
                    // whether the loop finishes or throws.
                    cursor2.close();
                    query2.release();
                }
        }
    }
}
