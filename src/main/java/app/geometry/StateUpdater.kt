/*
 * Records camera layout data, with id choosing what is stored. Id 0 stores the top-left of the
 * LayoutCoordinates' bounds in root as cameraPosition, so bounds from (12, 40) to (300, 500) give
 * Offset(12, 40). Any other id stores the argument as previewSize.
 */
package app.geometry

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.layout.boundsInRoot

internal class StateUpdater(
    private val state: CameraLayoutState,
    private val id: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (this.id) {
            0 -> {
                val coordinates = p0 as LayoutCoordinates
                val bounds = coordinates.boundsInRoot()
                state.cameraPosition.value = Offset(bounds.left, bounds.top)
            }
            else -> {
                state.previewSize.value = p0 as IntSize
            }
        }
    }
}
