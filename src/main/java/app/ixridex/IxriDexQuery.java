/*
 * Turns a bound RoomSQLiteQuery on settled_text into a list of TextElement for IxriDexDao. Both
 * typeId branches do the same cursor mapping. The string columns id, page_id, text, color, font
 * and styles and the float columns x, y, width, height and angle of every row become one
 * TextElement with a LayoutEntity. The branches differ in who frees the statement, which lets a
 * flow call call() many times on one statement.
 */
package app.ixridex;

import android.database.Cursor;

import app.signature.db.LayoutEntity;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

public final class IxriDexQuery implements Callable {
  public final int typeId;
  public final IxriDexDao dao;
  /**
   * Owned by this callable once it is constructed, and it must stay unreleased for as long as
   * call() may still be invoked.
   */
  public final RoomSQLiteQuery statement;

  public IxriDexQuery(IxriDexDao dao, RoomSQLiteQuery statement, int typeId) {
    this.typeId = typeId;
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    // 0 releases the statement after the query; otherwise it is released on finalization.
    switch (typeId) {
      case 0: {
        ArrayList result;
        IxriDexDao dao = this.dao;
        // DBUtil.query gets false for copying and no cancellation signal, and the cursor is closed
        // in finally even if the mapping throws.
        Cursor cursor = DBUtil.query(dao.database, this.statement, false, null);
        String id;
        String pageId;
        String text;
        String color;
        String font;
        String styles;
        float x;
        float y;
        float width;
        float height;
        float angle;
        LayoutEntity layout;
        try {
          // The indexes are looked up once, before the loop, and getColumnIndexOrThrow throws if
          // the result lacks a column, so a renamed column fails here rather than partway through
          // a row.
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int pageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page_id");
          int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
          int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
          int fontIndex = CursorUtil.getColumnIndexOrThrow(cursor, "font");
          int stylesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "styles");
          int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
          int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
          int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
          int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
          int angleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
          // Sized from the row count, so the list does not have to grow while rows are added.
          result = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            id = cursor.getString(idIndex);
            pageId = cursor.getString(pageIdIndex);
            text = cursor.getString(textIndex);
            color = cursor.getString(colorIndex);
            font = cursor.getString(fontIndex);
            styles = cursor.getString(stylesIndex);
            x = cursor.getFloat(xIndex);
            y = cursor.getFloat(yIndex);
            width = cursor.getFloat(widthIndex);
            height = cursor.getFloat(heightIndex);
            angle = cursor.getFloat(angleIndex);
            // The five geometry columns are grouped into one LayoutEntity, and TextElement takes
            // the layout between text and color, which is not the column order.
            layout = new LayoutEntity(x, y, width, height, angle);
            result.add(new TextElement(id, pageId, text, layout, color, font, styles));
          }
        } finally {
          cursor.close();
          // Released only in this branch, after the cursor is closed, because this callable runs
          // once.
          this.statement.release();
        }
        return result;
      }
      // Does the same mapping as branch 0 but leaves the statement bound, so the next invalidation
      // of settled_text can run it again.
      default: {
        ArrayList result;
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        String id;
        String pageId;
        String text;
        String color;
        String font;
        String styles;
        float x;
        float y;
        float width;
        float height;
        float angle;
        LayoutEntity layout;
        try {
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int pageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page_id");
          int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
          int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
          int fontIndex = CursorUtil.getColumnIndexOrThrow(cursor, "font");
          int stylesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "styles");
          int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
          int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
          int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
          int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
          int angleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "angle");
          result = new ArrayList(cursor.getCount());
          while (cursor.moveToNext()) {
            id = cursor.getString(idIndex);
            pageId = cursor.getString(pageIdIndex);
            text = cursor.getString(textIndex);
            color = cursor.getString(colorIndex);
            font = cursor.getString(fontIndex);
            styles = cursor.getString(stylesIndex);
            x = cursor.getFloat(xIndex);
            y = cursor.getFloat(yIndex);
            width = cursor.getFloat(widthIndex);
            height = cursor.getFloat(heightIndex);
            angle = cursor.getFloat(angleIndex);
            layout = new LayoutEntity(x, y, width, height, angle);
            result.add(new TextElement(id, pageId, text, layout, color, font, styles));
          }
        } finally {
          cursor.close();
        }
        return result;
      }
    }
  }

  @Override
  public void finalize() throws Throwable {
    // Only typeId 1 releases here, because a typeId 0 statement was already released in call();
    // every other typeId goes to the default finalizer.
    switch (typeId) {
      case 1:
        this.statement.release();
        return;
      default:
        super.finalize();
        return;
    }
  }
}
