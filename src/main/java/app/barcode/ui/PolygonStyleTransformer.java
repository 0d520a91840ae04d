/*
 * Per-barcode style hook: each method takes a base style and the barcode item and returns the
 * style to apply.
 */
package app.barcode.ui;

import barcode.BarcodeItem2;

public interface PolygonStyleTransformer
{
    BarcodeTextViewStyle withStyle( BarcodeTextViewStyle perspectiveDialogStyle, BarcodeItem2 barcodeItem2 );

    BarcodePolygonHighlightStyle withHighlightedStyle( BarcodePolygonHighlightStyle perspectiveFrameHighlightStyle, BarcodeItem2 barcodeItem2 );
}
