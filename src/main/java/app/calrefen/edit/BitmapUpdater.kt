/*
 * Puts a bitmap into the polygon view and only then sets up the magnifier from that same view.
 */
package app.calrefen.edit

import android.graphics.Bitmap
import io.gallero.sdk.ui.view.edit.EditPolygonView

internal class BitmapUpdater(
    val v: EditPolygonView
) : suspend (Bitmap) -> Unit {

    override suspend fun invoke(bitmap: Bitmap) {
        v.binding.polygonView.setImageBitmap(bitmap)
        v.binding.magnifier.setupMagnifier(v.binding.polygonView)
    }
}
