/*
 * Runs one of two prepared update statements on the DAO's database and returns how many rows it
 * changed. The constructor fixes the statement choice, the timestamp and the document id. call()
 * then borrows the shared statement, binds the timestamp as parameter 1 and the id as parameter 2,
 * executes it inside a transaction and hands the statement back.
 */
package app.document2;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import java.util.Date;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

public final class AnalyticUpdateTask implements Callable {
    /**
     * 0 selects firstIdStatement; any other value, negative ones included, takes the default
     * branch and idListStatement.
     */
    public final int type;
    public final DocumentDao2 dao;
    /**
     * May be null, in which case parameter 1 is bound as SQL NULL.
     */
    public final Date timestamp;
    public final String documentId;

    public AnalyticUpdateTask(DocumentDao2 dao, Date timestamp, String documentId, int type) {
        this.type = type;
        this.dao = dao;
        this.timestamp = timestamp;
        this.documentId = documentId;
    }

    @Override
    public final Object call() {
        DocumentDao2 dao;
        Integer result;

        SharedSQLiteStatement processor;
        SupportSQLiteStatement statement;
        RoomDatabase database;

        Date timeStamp;
        Long time;

        String id;

        int type = this.type;

        switch (type) {
            case 0: {
                dao = this.dao;
                processor = dao.firstIdStatement;
                database = dao.database;

                statement = processor.acquire();
                timeStamp = this.timestamp;
                // A Date binds as its epoch milliseconds, so a date one second after the epoch
                // binds 1000.
                if (timeStamp != null) {
                    long millis = timeStamp.getTime();
                    time = millis;
                } else {
                    time = null;
                }
                if (time == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, time);
                }

                id = this.documentId;

                statement.bindString(2, id);

                try {
                    // beginTransaction sits inside the outer try so that the statement still goes
                    // back to its shared pool if the begin or the update throws.
                    database.beginTransaction();

                    try {
                        // executeUpdateDelete gives the number of rows changed, which is returned
                        // boxed as an Integer; 0 means no row matched.
                        result = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    processor.release(statement);
                }


                return result;
            }

            default: {
                dao = this.dao;
                // Same steps as case 0; the only difference is which DAO statement is borrowed.
                processor = dao.idListStatement;
                database = dao.database;

                statement = processor.acquire();
                timeStamp = this.timestamp;
                if (timeStamp != null) {
                    long millis = timeStamp.getTime();
                    time = millis;
                } else {
                    time = null;
                }
                if (time == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, time);
                }

                id = this.documentId;

                statement.bindString(2, id);

                try {
                    database.beginTransaction();

                    try {
                        result = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    processor.release(statement);
                }


                return result;
            }
        }
    }
}
