/*
 * FloatProperty that lets property animators read and write one float slot, picked by index. Type
 * 0 targets PolygonView.b and any other type targets BarcodeElement.unitCorners.
 */
package polygon

import app.barcode.ui.BarcodeElement
import app.util2.FloatProperty
import io.gallero.sdk.ui.PolygonView

class PolygonPropertyAccessor(val index: Int, val type: Int) : FloatProperty<Any>() {

    override fun getValue(polygonView: Any): Float {
        when (type) {
            // The target is cast according to type, so a mismatched object throws
            // ClassCastException.
            0 -> return (polygonView as PolygonView).b[index]
            else -> return (polygonView as BarcodeElement).unitCorners[index]
        }
    }

    override fun setValue(polygonView: Any, value: Float) {
        when (type) {
            0 -> (polygonView as PolygonView).b[index] = value
            else -> (polygonView as BarcodeElement).unitCorners[index] = value
        }
    }
}
