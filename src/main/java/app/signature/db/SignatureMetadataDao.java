package app.signature.db;

import app.document2.DocumentAnalyticDeleteAdapter;
import app.document2.DocumentAnalyticInsertAdapter;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import androidx.room.RoomDatabase;

/**
 * Signature metadata DAO over the DocumentDatabase. Its update and remove adapters back
 * SignatureRemoveCallable.
 */
public final class SignatureMetadataDao implements SignatureDaoContract {
    public final RoomDatabase database;
    public final DocumentAnalyticInsertAdapter insertAdapter;
    public final DocumentAnalyticDeleteAdapter updateAdapter;
    public final DocumentAnalyticDeleteAdapter removeAdapter;

    public SignatureMetadataDao(DocumentDatabase __db) {
        this.database = __db;
        this.insertAdapter = new DocumentAnalyticInsertAdapter(__db, 4);
        // Update and remove share one adapter class and differ only in the numeric argument.
        this.updateAdapter = new DocumentAnalyticDeleteAdapter(__db, 9);
        this.removeAdapter = new DocumentAnalyticDeleteAdapter(__db, 10);
    }

}
