/*
 * Runs one write against settled_text for IxriDexDao, chosen by typeId: it either inserts the held
 * list through the DAO's insertAdapter or deletes the rows whose id is in it. Both paths wrap the
 * write in a transaction on the DAO's database and return Unit.
 */
package app.ixridex;


import androidx.room.util.StringUtil;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class IxriDexDeleter implements Callable {
  public final int typeId;
  public final IxriDexDao dao;
  /**
   * Holds entities for typeId 0 and id strings for any other typeId, which the delete path casts
   * to List<String>.
   */
  public final List ids;

  public IxriDexDeleter(IxriDexDao dao, List ids, int typeId) {
    this.typeId = typeId;
    this.dao = dao;
    this.ids = ids;
  }

  @Override
  public final Object call() {
    // 0 inserts the given entities; any other value deletes rows by id.
    switch (typeId) {
      case 0: {
        IxriDexDao dao = this.dao;
        RoomDatabase db = dao.database;
        // If the insert throws, setTransactionSuccessful is never reached, so endTransaction in
        // finally rolls back and no partial rows remain.
        db.beginTransaction();
        try {
          dao.insertAdapter.insert(this.ids);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
      default: {
        StringBuilder query = new StringBuilder("DELETE FROM settled_text WHERE id IN (");
        List ids = this.ids;
        StringUtil.appendPlaceholders(query, ids.size());
        String sql = query.append(")").toString();
        IxriDexDao dao = this.dao;
        SupportSQLiteStatement statement = dao.database.compileStatement(sql);
        int i = 1;
        for (String id : (List<String>) ids) {
          statement.bindString(i, id);
          i++;
        }
        RoomDatabase db = dao.database;
        db.beginTransaction();
        try {
          statement.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }
  }
}
