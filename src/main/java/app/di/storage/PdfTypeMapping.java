/*
 * Lookup table from each PdfImagesExtractor.Type ordinal to a case number, with PDFIUM mapped to 1
 * and ANDROID_PDF_WRITER to 2.
 */
package app.di.storage;

import io.gallero.sdk.pdf.PdfImagesExtractor;

public abstract class PdfTypeMapping {
    public static final int[] $SwitchMap$io$gallero$sdk$pdf$PdfImagesExtractor$Type;

    // Maps each extractor type's ordinal to its switch case index.
    static {
        // The array is sized by the enum present at run time, so any other constant keeps the
        // default 0, which matches neither case.
        int[] map = new int[PdfImagesExtractor.Type.values().length];
        // Catching NoSuchFieldError means a constant missing at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            map[PdfImagesExtractor.Type.PDFIUM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PdfImagesExtractor.Type.ANDROID_PDF_WRITER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$io$gallero$sdk$pdf$PdfImagesExtractor$Type = map;
    }
}
