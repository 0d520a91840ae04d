package barcode

/**
 * MSI Plessey check digit algorithms; values are bit flags that the engine config ORs together.
 */
enum class MsiPlesseyChecksumAlgorithm(val value: Int) {
    None(0),
    Mod10(1),
    Mod11IBM(2),
    Mod11NCR(4),
    Mod1010(8),
    Mod1110IBM(16),
    Mod1110NCR(32),
}
