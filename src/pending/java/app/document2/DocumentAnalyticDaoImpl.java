package app.document2;

import S6.J5_2;
import S6.O5_2;

import android.os.CancellationSignal;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.TreeMap;

import s4.v_2;
import s4.y_2;

/**
 * Reads and writes document_analytic rows through DocumentDatabaseTask. The adapters are built
 * once per instance and reused for each call.
 */
public final class DocumentAnalyticDaoImpl implements DocumentAnalyticDao {
    public final DocumentAnalyticDeleteAdapter deleteAdapter;
    public final DocumentAnalyticInsertAdapter insertAdapter;
    public final v_2 database;

    public DocumentAnalyticDaoImpl(DocumentDatabase database) {

        this.database = database;
        this.insertAdapter = new DocumentAnalyticInsertAdapter(database, 0);
        this.deleteAdapter = new DocumentAnalyticDeleteAdapter(database, 0);

    }


    /**
     * Builds a one-parameter statement and hands it to task type 2, which closes the cursor and
     * releases the statement. The result is the matching entity, or null when no row matches.
     */
    public final Object getDocumentAnalytic(String documentStorageId, pg.c_2 continuation) {
        TreeMap pool = y_2.i;
        y_2 statement = O5_2.c(1, "SELECT * FROM document_analytic WHERE document_storage_id = ?");

        statement.t(1, documentStorageId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DocumentDatabaseTask task = new DocumentDatabaseTask(this, 2, statement);


        return J5_2.b(database, cancellationSignal, task, continuation);
    }
}
