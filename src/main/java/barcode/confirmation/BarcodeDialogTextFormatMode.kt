package barcode.confirmation

/**
 * What the confirmation dialog shows for each barcode: its text, or its format name and text.
 */
enum class BarcodeDialogTextFormatMode {
    VALUE,
    NAME_VALUE,
}
