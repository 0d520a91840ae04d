/*
 * Holds the label text and container colours for the normal and highlighted states, together with
 * how the label text is laid out.
 */
package app.barcode.ui

public data class BarcodeTextViewStyle
    (
    public val textColor: Int,
    public val textHighlightedColor: Int,
    public val textContainerColor: Int,
    public val textContainerHighlightedColor: Int,
    public val textFormat: OverlayTextFormat,
)
