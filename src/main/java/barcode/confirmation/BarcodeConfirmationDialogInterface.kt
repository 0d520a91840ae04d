package barcode.confirmation

/** Implemented by the activity that shows a [BarcodeConfirmationDialog]. */
interface BarcodeConfirmationDialogInterface
