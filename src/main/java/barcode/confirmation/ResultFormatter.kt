package barcode.confirmation

import barcode.BarcodeItem2 as BarcodeItem

/**
 * Formats a barcode item for the confirmation dialog, either as its text alone or prefixed with its format name.
 */
class ResultFormatter(val type: Int) : (BarcodeItem) -> CharSequence {
    override fun invoke(barcodeItem: BarcodeItem): CharSequence {
        // Type 0 yields the text alone; any other type prefixes the format name and a colon.
        return when (type) {
            0 -> "${barcodeItem.text}"
            else -> "${barcodeItem.format.name}: ${barcodeItem.text}"
        }
    }

    companion object {
        @JvmField
        val VALUE_FORMATTER = ResultFormatter(0)

        @JvmField
        val NAME_VALUE_FORMATTER = ResultFormatter(1)
    }
}
