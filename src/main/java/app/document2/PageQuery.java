/*
 * Turns one bound page query into Java objects for DocumentPageDao2. call() picks the row mapping
 * by queryType, reads the cursor and closes it in a finally block. Types 0 and 1 build PageEntity
 * lists with a crop polygon and an optional layout, type 2 builds DocumentPageEntity rows, type 3
 * reads a single count, and any other value reads one nullable string. Types 0, 2 and the default
 * return the statement to Room's pool after one run; types 1 and 3 keep it across repeated runs
 * and release it in finalize().
 */
package app.document2;

import android.database.Cursor;

import app.page.PageEntity;
import app.page.PagePolygon;
import app.signature.db.LayoutEntity;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import com.quarinix.domain.document.page.PageFormat;


import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

// Runs one of the page queries, selected by queryType, against the given statement
public final class PageQuery implements Callable {
	/**
	 * Chooses the branch in both call() and finalize(); DocumentPageDao2 passes 0 to 4, and 4 or
	 * any unlisted value falls to the default branch.
	 */
	public final int queryType;
	/**
	 * Arrives already bound by the caller; call() only reads it, and queryType decides whether it
	 * is released after a run.
	 */
	public final RoomSQLiteQuery statement;
	/**
	 * Supplies the database that every branch opens its cursor on.
	 */
	public final DocumentPageDao2 repository;

	public PageQuery(DocumentPageDao2 repository, RoomSQLiteQuery statement, int queryType) {
		this.queryType = queryType;
		this.repository = repository;
		this.statement = statement;
	}

	@SuppressWarnings("all")
	@Override
	public final Object call() {
		switch (queryType) {
			case 0: {
				// false asks for no copied cursor and null passes no cancellation signal; the try
				// that follows guarantees the cursor is closed.
				final Cursor _cursor = DBUtil.query(this.repository.database, this.statement, false, null);
				try {
					// Indexes are resolved once before the loop, and a missing column throws
					// rather than yielding -1, so a schema mismatch fails here instead of reading
					// the wrong column.
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
					final int _cursorIndexOfRotationTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation_times");
					final int _cursorIndexOfFilterType = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_type");
					final int _cursorIndexOfTopLeftX = CursorUtil.getColumnIndexOrThrow(_cursor, "top_left_x");
					final int _cursorIndexOfTopLeftY = CursorUtil.getColumnIndexOrThrow(_cursor, "top_left_y");
					final int _cursorIndexOfTopRightX = CursorUtil.getColumnIndexOrThrow(_cursor, "top_right_x");
					final int _cursorIndexOfTopRightY = CursorUtil.getColumnIndexOrThrow(_cursor, "top_right_y");
					final int _cursorIndexOfBottomRightX = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_right_x");
					final int _cursorIndexOfBottomRightY = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_right_y");
					final int _cursorIndexOfBottomLeftX = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_left_x");
					final int _cursorIndexOfBottomLeftY = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_left_y");
					final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
					final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
					final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
					final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
					final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
					// Sizing the list to the row count means it never has to grow inside the loop.
					final ArrayList<PageEntity> _result = new ArrayList<PageEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final String _tmpId;
						_tmpId = _cursor.getString(_cursorIndexOfId);
						final PageFormat _tmpFormat;
						// format is read as a nullable Integer, so a NULL column reaches the
						// converter as null rather than as 0.
						final Integer _tmp;
						if (_cursor.isNull(_cursorIndexOfFormat)) {
							_tmp = null;
						} else {
							_tmp = _cursor.getInt(_cursorIndexOfFormat);
						}
						_tmpFormat = DocumentTypeConverters.toPageFormat(_tmp);
						// A null result from the converter aborts the whole read, and the finally
						// block still closes the cursor and releases the statement.
						if (_tmpFormat == null) {
							throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.page.PageFormat', but it was NULL.");
						}
						final int _tmpRotationTimes;
						_tmpRotationTimes = _cursor.getInt(_cursorIndexOfRotationTimes);
						final String _tmpFilterType;
						_tmpFilterType = _cursor.getString(_cursorIndexOfFilterType);
						final float _tmpTopLeftX;
						_tmpTopLeftX = _cursor.getFloat(_cursorIndexOfTopLeftX);
						final float _tmpTopLeftY;
						_tmpTopLeftY = _cursor.getFloat(_cursorIndexOfTopLeftY);
						final float _tmpTopRightX;
						_tmpTopRightX = _cursor.getFloat(_cursorIndexOfTopRightX);
						final float _tmpTopRightY;
						_tmpTopRightY = _cursor.getFloat(_cursorIndexOfTopRightY);
						final float _tmpBottomRightX;
						_tmpBottomRightX = _cursor.getFloat(_cursorIndexOfBottomRightX);
						final float _tmpBottomRightY;
						_tmpBottomRightY = _cursor.getFloat(_cursorIndexOfBottomRightY);
						final float _tmpBottomLeftX;
						_tmpBottomLeftX = _cursor.getFloat(_cursorIndexOfBottomLeftX);
						final float _tmpBottomLeftY;
						_tmpBottomLeftY = _cursor.getFloat(_cursorIndexOfBottomLeftY);
						final PagePolygon _tmpCropPolygon;
						// All eight corner coordinates are always read, so every PageEntity gets a
						// non-null crop polygon.
						_tmpCropPolygon = new PagePolygon(_tmpTopLeftX,_tmpTopLeftY,_tmpTopRightX,_tmpTopRightY,_tmpBottomRightX,_tmpBottomRightY,_tmpBottomLeftX,_tmpBottomLeftY);
						final LayoutEntity _tmpLayout;
						// Layout is null only when all five columns are NULL; if even one, say x,
						// holds a value, all five are read with getFloat and a LayoutEntity is
						// built.
						if (_cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAngle)) {
							_tmpLayout = null;
						} else {
							final float _tmpX;
							_tmpX = _cursor.getFloat(_cursorIndexOfX);
							final float _tmpY;
							_tmpY = _cursor.getFloat(_cursorIndexOfY);
							final float _tmpWidth;
							_tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
							final float _tmpHeight;
							_tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
							final float _tmpAngle;
							_tmpAngle = _cursor.getFloat(_cursorIndexOfAngle);
							_tmpLayout = new LayoutEntity(_tmpX,_tmpY,_tmpWidth,_tmpHeight,_tmpAngle);
						}
						final PageEntity _item;
						// The argument order differs from the column order: polygon and layout
						// come before format, rotation_times and filter_type.
						_item = new PageEntity(_tmpId,_tmpCropPolygon,_tmpLayout,_tmpFormat,_tmpRotationTimes,_tmpFilterType);
						_result.add(_item);
					}
					return _result;
				} finally {
					// Because cleanup sits in finally, an exception thrown during mapping still
					// closes the cursor and returns the statement to the pool.
					_cursor.close();
					statement.release();
				}
			}
			// This is the same row mapping as case 0. This branch never calls statement.release();
			// finalize() does it for this query type.
			case 1: {
				final Cursor _cursor_1 = DBUtil.query(this.repository.database, this.statement, false, null);
				try {
					final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "id");
					final int _cursorIndexOfFormat_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "format");
					final int _cursorIndexOfRotationTimes_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "rotation_times");
					final int _cursorIndexOfFilterType_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "filter_type");
					final int _cursorIndexOfTopLeftX_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "top_left_x");
					final int _cursorIndexOfTopLeftY_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "top_left_y");
					final int _cursorIndexOfTopRightX_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "top_right_x");
					final int _cursorIndexOfTopRightY_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "top_right_y");
					final int _cursorIndexOfBottomRightX_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "bottom_right_x");
					final int _cursorIndexOfBottomRightY_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "bottom_right_y");
					final int _cursorIndexOfBottomLeftX_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "bottom_left_x");
					final int _cursorIndexOfBottomLeftY_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "bottom_left_y");
					final int _cursorIndexOfX_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "x");
					final int _cursorIndexOfY_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "y");
					final int _cursorIndexOfWidth_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "width");
					final int _cursorIndexOfHeight_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "height");
					final int _cursorIndexOfAngle_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "angle");
					final ArrayList<PageEntity> _result_1 = new ArrayList<PageEntity>(_cursor_1.getCount());
					while (_cursor_1.moveToNext()) {
						final String _tmpId_1;
						_tmpId_1 = _cursor_1.getString(_cursorIndexOfId_1);
						final PageFormat _tmpFormat_1;
						final Integer _tmp_1;
						if (_cursor_1.isNull(_cursorIndexOfFormat_1)) {
							_tmp_1 = null;
						} else {
							_tmp_1 = _cursor_1.getInt(_cursorIndexOfFormat_1);
						}
						_tmpFormat_1 = DocumentTypeConverters.toPageFormat(_tmp_1);
						if (_tmpFormat_1 == null) {
							throw new IllegalStateException("Expected NON-NULL 'com.quarinix.domain.document.page.PageFormat', but it was NULL.");
						}
						final int _tmpRotationTimes_1;
						_tmpRotationTimes_1 = _cursor_1.getInt(_cursorIndexOfRotationTimes_1);
						final String _tmpFilterType_1;
						_tmpFilterType_1 = _cursor_1.getString(_cursorIndexOfFilterType_1);
						final float _tmpTopLeftX_1;
						_tmpTopLeftX_1 = _cursor_1.getFloat(_cursorIndexOfTopLeftX_1);
						final float _tmpTopLeftY_1;
						_tmpTopLeftY_1 = _cursor_1.getFloat(_cursorIndexOfTopLeftY_1);
						final float _tmpTopRightX_1;
						_tmpTopRightX_1 = _cursor_1.getFloat(_cursorIndexOfTopRightX_1);
						final float _tmpTopRightY_1;
						_tmpTopRightY_1 = _cursor_1.getFloat(_cursorIndexOfTopRightY_1);
						final float _tmpBottomRightX_1;
						_tmpBottomRightX_1 = _cursor_1.getFloat(_cursorIndexOfBottomRightX_1);
						final float _tmpBottomRightY_1;
						_tmpBottomRightY_1 = _cursor_1.getFloat(_cursorIndexOfBottomRightY_1);
						final float _tmpBottomLeftX_1;
						_tmpBottomLeftX_1 = _cursor_1.getFloat(_cursorIndexOfBottomLeftX_1);
						final float _tmpBottomLeftY_1;
						_tmpBottomLeftY_1 = _cursor_1.getFloat(_cursorIndexOfBottomLeftY_1);
						final PagePolygon _tmpCropPolygon_1;
						_tmpCropPolygon_1 = new PagePolygon(_tmpTopLeftX_1,_tmpTopLeftY_1,_tmpTopRightX_1,_tmpTopRightY_1,_tmpBottomRightX_1,_tmpBottomRightY_1,_tmpBottomLeftX_1,_tmpBottomLeftY_1);
						final LayoutEntity _tmpLayout_1;
						if (_cursor_1.isNull(_cursorIndexOfX_1) && _cursor_1.isNull(_cursorIndexOfY_1) && _cursor_1.isNull(_cursorIndexOfWidth_1) && _cursor_1.isNull(_cursorIndexOfHeight_1) && _cursor_1.isNull(_cursorIndexOfAngle_1)) {
							_tmpLayout_1 = null;
						} else {
							final float _tmpX_1;
							_tmpX_1 = _cursor_1.getFloat(_cursorIndexOfX_1);
							final float _tmpY_1;
							_tmpY_1 = _cursor_1.getFloat(_cursorIndexOfY_1);
							final float _tmpWidth_1;
							_tmpWidth_1 = _cursor_1.getFloat(_cursorIndexOfWidth_1);
							final float _tmpHeight_1;
							_tmpHeight_1 = _cursor_1.getFloat(_cursorIndexOfHeight_1);
							final float _tmpAngle_1;
							_tmpAngle_1 = _cursor_1.getFloat(_cursorIndexOfAngle_1);
							_tmpLayout_1 = new LayoutEntity(_tmpX_1,_tmpY_1,_tmpWidth_1,_tmpHeight_1,_tmpAngle_1);
						}
						final PageEntity _item_1;
						_item_1 = new PageEntity(_tmpId_1,_tmpCropPolygon_1,_tmpLayout_1,_tmpFormat_1,_tmpRotationTimes_1,_tmpFilterType_1);
						_result_1.add(_item_1);
					}
					return _result_1;
				} finally {
					// Only the cursor is closed, because the flow may run this callable again with
					// the same bound statement.
					_cursor_1.close();
				}
			}
			case 2: {
				final Cursor _cursor_2 = DBUtil.query(this.repository.database, this.statement, false, null);
				try {
					final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor_2, "id");
					// These are the document_page link columns: id, the owning document_id and
					// position, all copied as-is without conversion.
					final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor_2, "document_id");
					final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor_2, "position");
					final ArrayList<DocumentPageEntity> _result_2 = new ArrayList<DocumentPageEntity>(_cursor_2.getCount());
					while (_cursor_2.moveToNext()) {
						final DocumentPageEntity _item_2;
						final String _tmpId_2;
						_tmpId_2 = _cursor_2.getString(_cursorIndexOfId_2);
						final String _tmpDocumentId;
						_tmpDocumentId = _cursor_2.getString(_cursorIndexOfDocumentId);
						final int _tmpPosition;
						_tmpPosition = _cursor_2.getInt(_cursorIndexOfPosition);
						_item_2 = new DocumentPageEntity(_tmpId_2,_tmpDocumentId,_tmpPosition);
						_result_2.add(_item_2);
					}
					return _result_2;
				} finally {
					_cursor_2.close();
					statement.release();
				}
			}
			case 3: {
				final Cursor _cursor_3 = DBUtil.query(this.repository.database, this.statement, false, null);
				try {
					final Integer _result_3;
					// COUNT(*) gives one row, and an empty cursor falls back to 0; for example,
					// three document_page rows yield 3.
					if (_cursor_3.moveToFirst()) {
						_result_3 = _cursor_3.getInt(0);
					} else {
						_result_3 = 0;
					}
					return _result_3;
				} finally {
					// The statement stays acquired because the count flow reruns this branch;
					// finalize releases it.
					_cursor_3.close();
				}
			}
			// Runs for type 4 and for any other value not listed above.
			default: {
				final Cursor _cursor_4 = DBUtil.query(this.repository.database, this.statement, false, null);
				try {
					final String _result_4;
					if (_cursor_4.moveToFirst()) {
						// Separates a matching row whose document_id is NULL from a real id; that
						// case and a missing row both return null.
						if (_cursor_4.isNull(0)) {
							_result_4 = null;
						} else {
							_result_4 = _cursor_4.getString(0);
						}
					} else {
						_result_4 = null;
					}
					return _result_4;
				} finally {
					_cursor_4.close();
					statement.release();
				}
			}
		}
	}

	@Override
	public void finalize() throws Throwable {
		switch (queryType) {
			case 1: {
				// Releases the statements that call() left acquired for the flow branches, which
				// happens only when the object is garbage collected.
				statement.release();
				break;
			}
			case 3: {
				statement.release();
				break;
			}
			// Every other type already released its statement in call(), so this branch defers to
			// Object's finalize.
			default: {
				super.finalize();
			}
		}
	}
}
