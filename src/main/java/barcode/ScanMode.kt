package barcode

/**
 * Barcode engine mode: Legacy is the engine's classic mode, NextGen its next one.
 */
enum class ScanMode {
    Legacy,
    NextGen,
}
