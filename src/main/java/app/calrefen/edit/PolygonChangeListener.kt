/*
 * Pushes the polygon view's current polygon into the cropping view model on every change, whether
 * or not the user made it.
 */
package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import io.gallero.sdk.ui.view.edit.EditPolygonView
import polygon.PolygonChangeCallback

internal class PolygonChangeListener(val v: EditPolygonView) :
    PolygonChangeCallback {
    override fun onPolygonChanged(isUserPolygonChanged: Boolean) {
        (v.editPolygonViewModel as PolygonEditor).updatePolygon(v.binding.polygonView.polygon)
    }
}
