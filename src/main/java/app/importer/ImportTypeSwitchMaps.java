/*
 * Builds two lookup tables, one for ImportFromExternalSource.Type and one for ImportFromType. Each
 * table turns an enum constant's ordinal into a fixed case number counted from 1, so code can
 * branch on these enums without relying on their declaration order.
 */
package app.importer;

import com.quarinix.feature.importfrom.api.ImportFromExternalSource;
import com.quarinix.feature.importfrom.api.ImportFromType;

public abstract class ImportTypeSwitchMaps {
    public static final int[] $SwitchMap$com$quarinix$feature$importfrom$api$ImportFromExternalSource$Type;
    public static final int[] $SwitchMap$com$quarinix$feature$importfrom$api$ImportFromType;

    static {
        // Sized to values().length so every ordinal has a slot; any slot not assigned below reads
        // 0. For example, Pdf maps to 1 and Image maps to 2.
        int[] iArr = new int[ImportFromExternalSource.Type.values().length];
        try {
            // Each constant gets its own try, so a constant missing at runtime raises
            // NoSuchFieldError only for that entry: its slot stays 0 and the later entries are
            // still filled.
            iArr[ImportFromExternalSource.Type.Pdf.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ImportFromExternalSource.Type.Image.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$quarinix$feature$importfrom$api$ImportFromExternalSource$Type = iArr;
        int[] iArr2 = new int[ImportFromType.values().length];
        try {
            // FromGallery, FromFiles and FromExternal map to 1, 2 and 3; any other ImportFromType
            // reads 0.
            iArr2[ImportFromType.FromGallery.ordinal()] = 1;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr2[ImportFromType.FromFiles.ordinal()] = 2;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[ImportFromType.FromExternal.ordinal()] = 3;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$com$quarinix$feature$importfrom$api$ImportFromType = iArr2;
    }
}
