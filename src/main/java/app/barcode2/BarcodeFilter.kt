/*
 * Base filter that accepts every barcode; subclasses override accepts to narrow results.
 */
package app.barcode2

import barcode.BarcodeItem2
import java.io.Serializable

open class BarcodeFilter : Serializable {

    open fun accepts(barcode: BarcodeItem2): Boolean {
        return true
    }
}
