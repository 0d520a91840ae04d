package app.barcode.scanning

/**
 * Whether the barcode confirmation dialog is not shown yet or was removed.
 */
enum class DialogState {
    NOT_SHOWN,
    REMOVED,
}
