/*
 * Supplies the SQL text of Room shared statements for the document tables, chosen by a kind fixed
 * at construction. Room compiles the statement from createQuery and reuses it across acquire and
 * release, so each instance serves exactly one query.
 */
package app.document2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared DELETE and UPDATE statements of the document database DAOs, one per kind. Every value
 * is bound by the caller, in the order of the placeholders.
 */
public final class DocumentAnalyticDeleteAdapter extends SharedSQLiteStatement {
    /**
     * Selects the query; it never changes after construction.
     */
    public final int kind;

    public DocumentAnalyticDeleteAdapter(final RoomDatabase database, final int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Any kind outside 0 to 10, for example 11 or -1, falls through to the settled_text
        // delete.
        switch (this.kind) {
            case 0:
                return "DELETE FROM document_analytic WHERE document_storage_id = ?";
            case 1:
                return "DELETE FROM document_storage WHERE id = ?";
            case 2:
                return "UPDATE document_storage SET name = ?, modified_at = ? WHERE id = ?";
            case 3:
                return "UPDATE document_storage SET opened_at = ? WHERE id = ?";
            case 4:
                return "UPDATE document_storage SET modified_at = ? WHERE id = ?";
            case 5:
                return "DELETE FROM new_document_pages WHERE pageId = ?";
            case 6:
                // Has no placeholder, so it binds nothing and empties the whole table.
                return "DELETE FROM new_document_pages";
            case 7:
                return "DELETE FROM page WHERE id = ?";
            case 8:
                return "DELETE FROM settled_signature WHERE page_id = ?";
            case 9:
                // Only flags the row as deleted and keeps it; kind 10 removes it outright.
                return "UPDATE signatures SET markedDeleted = 1 WHERE id = ?";
            case 10:
                return "DELETE FROM signatures WHERE id = ?";
            default:
                return "DELETE FROM settled_text WHERE page_id = ?";
        }
    }
}
