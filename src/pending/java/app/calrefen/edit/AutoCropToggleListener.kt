/*
 * Copies each toggle state into the view model's autoCrop value, so the model follows the switch.
 */
package app.calrefen.edit

import io.gallero.sdk.ui.view.edit.EditPolygonView
import polygon.ToggleListener

class AutoCropToggleListener(val v: EditPolygonView) :
    ToggleListener {
    override fun onToggleChanged(checked: Boolean) {
        (v.editPolygonViewModel as PolygonEditor).autoCrop.value = checked
    }
}
