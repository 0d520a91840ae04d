package barcode.scanning

/**
 * Barcode core engine: NONE keeps the engine's own mode.
 */
enum class CoreEngineMode {
    NONE,
    CLASSIC,
    NEXT
}
