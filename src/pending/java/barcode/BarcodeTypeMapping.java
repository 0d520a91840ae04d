/*
 * Builds, once at class initialisation, an array that turns a BarcodeType ordinal into a case
 * number from 1 to 32, so a switch over BarcodeType can index the array instead of comparing
 * constants. Each entry is written inside its own try block, so a constant that is absent from the
 * enum at run time leaves only its own slot at 0. A second array for BarcodeKind is filled the
 * same way, but from literal ordinals and with a different numbering.
 */
package barcode;

import io.gallero.barcodescanner.model.BarcodeType;

import kinds.BarcodeKindCompanion;

/**
 * Switch lookup tables that map enum ordinals to case numbers.
 */
public abstract class BarcodeTypeMapping {
    /**
     * Indexed by BarcodeType ordinal, for example a lookup for EAN_13 yields 8 and one for QR_CODE
     * yields 11; any ordinal not assigned below reads 0.
     */
    public static final int[] $SwitchMap$io$gallero$barcodescanner$model$BarcodeType;

    static {
        // Sized from values().length, so every ordinal of the loaded enum is a valid index and
        // unlisted constants default to 0.
        int[] mapping = new int[BarcodeType.values().length];
        try {
            // NoSuchFieldError is raised when the BarcodeType loaded at run time lacks this
            // constant; catching it here skips only AZTEC and lets initialisation continue with
            // the next entry.
            mapping[BarcodeType.AZTEC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODABAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODE_39.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODE_93.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODE_128.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.DATA_MATRIX.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.EAN_8.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.EAN_13.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.ITF.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.PDF_417.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.QR_CODE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the order of these statements, not the enum's declaration order,
            // so DATABAR gets 12 whatever its ordinal is.
            mapping[BarcodeType.DATABAR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.DATABAR_EXPANDED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.UPC_A.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.UPC_E.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.MSI_PLESSEY.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.IATA_2_OF_5.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.INDUSTRIAL_2_OF_5.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODE_25.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            // Keep each new constant in its own try block; sharing a block would let one missing
            // constant drop every later assignment in it.
            mapping[BarcodeType.MICRO_QR_CODE.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.USPS_INTELLIGENT_MAIL.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.ROYAL_MAIL.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.JAPAN_POST.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.ROYAL_TNT_POST.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.AUSTRALIA_POST.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.DATABAR_LIMITED.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.MICRO_PDF_417.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.GS1_COMPOSITE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.MAXICODE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.RMQR_CODE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BarcodeType.CODE_11.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            // CODE_32 takes the highest case number, 32, so the table values run without gaps from
            // 1 to 32.
            mapping[BarcodeType.CODE_32.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every entry has been attempted, so it never exposes a
        // partly filled array.
        $SwitchMap$io$gallero$barcodescanner$model$BarcodeType = mapping;
        // Ordinals of BarcodeKind are written out directly; the table is built but not kept.
        int[] kindMapping = new int[BarcodeKind.values().length];
        // Here the indexes are fixed numbers rather than ordinal() calls, so they hold only while
        // BarcodeKind keeps this constant order, and it must have at least 32 constants: a smaller
        // enum throws ArrayIndexOutOfBoundsException, which these catch clauses do not handle.
        try {
            kindMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // In these blocks the Companion read is the only field access, and so the only
            // statement that can raise NoSuchFieldError; the local itself is never read.
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            // Index 2 is skipped in this run and filled near the end, so ordinals 3 through 11 get
            // case numbers equal to themselves.
            kindMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[8] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            // Index 12 is also deferred, so from ordinal 13 to 19 the case number is the ordinal
            // minus one, for example index 13 gets 12.
            kindMapping[13] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[14] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[15] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[16] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[17] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[18] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[19] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            // The deferred ordinal 2 takes case 19, right after the run that ends with index 19
            // getting 18.
            kindMapping[2] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            // Ordinal 12 takes case 20, which pushes every later entry one above its ordinal.
            kindMapping[12] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            // From here on the case number is the ordinal plus one, for example index 20 gets 21
            // and index 31 gets 32.
            kindMapping[20] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[23] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[24] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[25] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[26] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[27] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[28] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[29] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[30] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            BarcodeKindCompanion companion = BarcodeKind.Companion;
            kindMapping[31] = 32;
        } catch (NoSuchFieldError e) {}
    }
}
