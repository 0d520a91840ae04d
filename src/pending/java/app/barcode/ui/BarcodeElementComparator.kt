package app.barcode.ui

/**
 * Orders by format first and compares item text only when the formats tie.
 */
object BarcodeElementComparator : (le.f, le.f) -> Int {
    override fun invoke(f1: le.f, f2: le.f): Int {
        return f1.e.compareTo(f2.e)
            .takeIf { it != 0 }
            ?: f1.a().compareTo(f2.a())
    }
}
