package barcode;

import io.gallero.barcodescanner.model.BarcodeMetadataKey;

/**
 * Switch lookup table that maps {@link BarcodeMetadataKey} ordinals to case numbers.
 */
public abstract class MetadataKeyMapping {
    public static final int[] $SwitchMap$io$gallero$barcodescanner$model$BarcodeMetadataKey;

    static {
        // Sized from the runtime enum, so any ordinal() written fits inside the array.
        int[] mapping = new int[BarcodeMetadataKey.values().length];
        try {
            // Only UpcEanExtension gets a case; every other key reads 0 and matches no case.
            mapping[BarcodeMetadataKey.UpcEanExtension.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$gallero$barcodescanner$model$BarcodeMetadataKey = mapping;
    }
}
