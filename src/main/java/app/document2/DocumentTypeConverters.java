package app.document2;

import com.quarinix.domain.document.DocumentStorageItemType;
import com.quarinix.domain.document.page.PageFormat;

/**
 * Room type converters of the document database: enums are stored by ordinal.
 */
public final class DocumentTypeConverters {
    public static DocumentStorageItemType toDocumentStorageItemType(Integer value) {
        // A null input, a negative value, or one at or past the number of entries gives null.
        return value == null || value < 0 || value >= DocumentStorageItemType.values().length ? null : DocumentStorageItemType.values()[value];
    }

    public static PageFormat toPageFormat(Integer value) {
        return value == null || value < 0 || value >= PageFormat.values().length ? null : PageFormat.values()[value];
    }
}
