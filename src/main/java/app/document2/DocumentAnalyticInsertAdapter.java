/*
 * Binds entities into Room's INSERT OR REPLACE statements, one table per kind, so a row whose key
 * already exists is replaced rather than rejected. The caller passes an Object, and bind casts it
 * to the entity class of its kind. Settled signatures and settled text share the bindLayout helper
 * for their five layout columns.
 */
package app.document2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ixridex.TextElement;
import app.signature.db.LayoutEntity;
import app.signature.db.SettledSignatureEntity;
import app.signature.db.SignatureStroke;

import document.entity.EditedPageEntity;

/**
 * The INSERT OR REPLACE adapters of the document database, one per kind: 0 document_analytic,
 * 1 document_page, 2 new_document_pages, 3 settled_signature, 4 signatures, 5 settled_text.
 * bind and createQuery switch on the same kind, and bind indexes follow the column order of the SQL.
 */
public final class DocumentAnalyticInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Selects both the SQL and the entity cast in bind. An entity of the wrong class for the kind
     * fails its cast with a ClassCastException.
     */
    public final int kind;

    public DocumentAnalyticInsertAdapter(final RoomDatabase database, final int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `document_analytic` (`document_storage_id`,`analytic_id`,`open_counter`,`is_uploaded`) VALUES (?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `document_page` (`id`,`document_id`,`position`) VALUES (?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `new_document_pages` (`pageId`,`oldPageId`,`position`) VALUES (?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `settled_signature` (`id`,`signature_id`,`page_id`,`x`,`y`,`width`,`height`,`angle`,`color`,`stroke_width`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `signatures` (`id`,`width`,`height`,`color`,`timestamp`,`stroke_width`,`markedDeleted`) VALUES (?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `settled_text` (`id`,`page_id`,`text`,`x`,`y`,`width`,`height`,`angle`,`color`,`font`,`styles`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object o) {
        switch (this.kind) {
            case 0: {
                final DocumentAnalyticEntity entity = (DocumentAnalyticEntity) o;
                statement.bindString(1, entity.getDocumentStorageId());
                statement.bindString(2, entity.getAnalyticId());
                statement.bindLong(3, entity.getOpenCounter());
                // The boolean is stored as an integer: true binds 1 and false binds 0.
                statement.bindLong(4, entity.isUploaded() ? 1 : 0);
                return;
            }
            case 1: {
                final DocumentPageEntity entity = (DocumentPageEntity) o;
                statement.bindString(1, entity.getPageId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindLong(3, entity.getPosition());
                return;
            }
            case 2: {
                final EditedPageEntity entity = (EditedPageEntity) o;
                statement.bindString(1, entity.getPageId());
                // Only this column is nullable here; a missing original page id binds SQL NULL.
                if (entity.getOriginalPageId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOriginalPageId());
                }
                statement.bindLong(3, entity.getPosition());
                return;
            }
            case 3: {
                final SettledSignatureEntity entity = (SettledSignatureEntity) o;
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getSignatureId());
                statement.bindString(3, entity.getPageId());
                // The layout fills indexes 4 to 8, so color continues at 9 and stroke_width at 10,
                // matching the column list.
                bindLayout(statement, 4, entity.getLayout());
                statement.bindString(9, entity.getColor());
                statement.bindDouble(10, entity.getStrokeWidth());
                return;
            }
            case 4: {
                // SignatureStroke is the signatures row: x, y, pressure and erasing hold its width,
                // height, stroke_width and markedDeleted (SignatureFileWriter writes them so).
                final SignatureStroke entity = (SignatureStroke) o;
                statement.bindString(1, entity.getId());
                statement.bindDouble(2, entity.getX());
                statement.bindDouble(3, entity.getY());
                statement.bindString(4, entity.getColor());
                // Stored as milliseconds since the epoch.
                statement.bindLong(5, entity.getTimestamp().getTime());
                statement.bindDouble(6, entity.getPressure());
                // The flag binds 1 or 0, as is_uploaded does.
                statement.bindLong(7, entity.getErasing() ? 1 : 0);
                return;
            }
            // Every kind other than 0 to 4 is treated as a TextElement.
            default: {
                final TextElement entity = (TextElement) o;
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getPageId());
                statement.bindString(3, entity.getText());
                // The layout again takes 4 to 8, so color, font and styles bind at 9, 10 and 11.
                bindLayout(statement, 4, entity.getLayout());
                statement.bindString(9, entity.getColor());
                statement.bindString(10, entity.getFont());
                statement.bindString(11, entity.getStyles());
            }
        }
    }

    // The five embedded layout columns x, y, width, height and angle, from index start on.
    private static void bindLayout(final SupportSQLiteStatement statement, final int start, final LayoutEntity layout) {
        // With start 4 this binds x at 4, y at 5, width at 6, height at 7 and angle at 8, all as
        // doubles.
        statement.bindDouble(start, layout.x);
        statement.bindDouble(start + 1, layout.y);
        statement.bindDouble(start + 2, layout.width);
        statement.bindDouble(start + 3, layout.height);
        statement.bindDouble(start + 4, layout.angle);
    }
}
