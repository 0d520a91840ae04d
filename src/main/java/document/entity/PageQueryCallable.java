/*
 * Runs one Room query and maps its cursor into a list, in one of two modes chosen by classId. Mode
 * 0 reads joined page rows into PageEntity objects, each with a polygon and an optional layout,
 * and keeps its statement for repeated runs until finalize. Any other mode reads ordering rows
 * into EditedPageEntity objects and releases the statement as soon as the cursor is closed.
 * DocumentPageRepository creates mode 0 for its page flow and mode 1 for its one-shot load.
 */
package document.entity;

import app.document2.DocumentTypeConverters;
import app.page.PageEntity;
import app.page.PagePolygon;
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
     * The value 0 selects page mapping; every other value selects the ordering-row mapping with a
     * one-shot statement.
     */
    public final int classId;
    public final DocumentPageRepository repository;
    public final RoomSQLiteQuery $query;

    public PageQueryCallable(DocumentPageRepository documentPageRepository, RoomSQLiteQuery roomStatementCache, int i) {
        this.classId = i;
        this.repository = documentPageRepository;
        this.$query = roomStatementCache;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.classId) {
            case 0:
                DocumentPageRepository documentPageRepository = this.repository;
                RoomDatabase database = documentPageRepository.__db;
                RoomSQLiteQuery roomStatementCache = this.$query;
                // No cancellation signal is passed, and false means the cursor is not copied
                // first; the finally block closes it whether mapping succeeds or throws.
                Cursor cursor = DBUtil.query(database, roomStatementCache, false, null);
                try {
                    // Indexes are looked up once by name, so the row loop does not depend on the
                    // column order of SELECT page.*; a missing column throws
                    // IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
                    int rotationTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rotation_times");
                    int filterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filter_type");
                    int topLeftXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_x");
                    int topLeftYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_left_y");
                    int topRightXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_right_x");
                    int topRightYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "top_right_y");
                    int bottomRightXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_x");
                    int bottomRightYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_right_y");
                    int bottomLeftXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_left_x");
                    int bottomLeftYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bottom_left_y");
                    int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
                    int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int angleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
                    // The list is sized from the row count, so it does not grow while it is being
                    // filled.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        // A NULL format becomes a null Integer; if toPageFormat then returns null,
                        // the whole call fails with IllegalStateException and no partial list is
                        // returned.
                        Integer formatValue = cursor.isNull(formatIndex) ? null : Integer.valueOf(cursor.getInt(formatIndex));
                        PageFormat pageFormat = DocumentTypeConverters.toPageFormat(formatValue);
                        if (pageFormat == null) {
                            throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.page.PageFormat', but it was NULL.");
                        }
                        int rotationTimes = cursor.getInt(rotationTimesIndex);
                        String filterType = cursor.getString(filterTypeIndex);
                        float topLeftX = cursor.getFloat(topLeftXIndex);
                        float topLeftY = cursor.getFloat(topLeftYIndex);
                        float topRightX = cursor.getFloat(topRightXIndex);
                        float topRightY = cursor.getFloat(topRightYIndex);
                        float bottomRightX = cursor.getFloat(bottomRightXIndex);
                        float bottomRightY = cursor.getFloat(bottomRightYIndex);
                        float bottomLeftX = cursor.getFloat(bottomLeftXIndex);
                        float bottomLeftY = cursor.getFloat(bottomLeftYIndex);
                        // Corners go in the order top-left, top-right, bottom-right, bottom-left,
                        // each given as x then y.
                        PagePolygon pagePolygon = new PagePolygon(topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY);
                        // The layout is only present when at least one of its columns is set
                        LayoutEntity layoutEntity = (cursor.isNull(xIndex) && cursor.isNull(yIndex) && cursor.isNull(widthIndex) && cursor.isNull(heightIndex) && cursor.isNull(angleIndex)) ? null : new LayoutEntity(cursor.getFloat(xIndex), cursor.getFloat(yIndex), cursor.getFloat(widthIndex), cursor.getFloat(heightIndex), cursor.getFloat(angleIndex));
                        arrayList.add(new PageEntity(id, pagePolygon, layoutEntity, pageFormat, rotationTimes, filterType));
                    }
                    return arrayList;
                } finally {
                    // The statement is not released here, so the same query can run again on the
                    // next table change.
                    cursor.close();
                }
            default:
                RoomDatabase database2 = this.repository.__db;
                RoomSQLiteQuery roomStatementCache2 = this.$query;
                Cursor cursor2 = DBUtil.query(database2, roomStatementCache2, false, null);
                try {
                    // Ordering rows from new_document_pages: a NULL oldPageId becomes null, while
                    // pageId and position are read as they are.
                    int pageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "pageId");
                    int oldPageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "oldPageId");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor2, "position");
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        arrayList2.add(new EditedPageEntity(cursor2.getString(pageIdIndex), cursor2.isNull(oldPageIdIndex) ? null : cursor2.getString(oldPageIdIndex), cursor2.getInt(positionIndex)));
                    }
                    return arrayList2;
                } finally {
                    cursor2.close();
                    // Returning the statement to Room's pool here means an instance in this mode
                    // serves a single call.
                    roomStatementCache2.release();
                }
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        switch (this.classId) {
            case 0:
                this.$query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
