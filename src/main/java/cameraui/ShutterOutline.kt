package cameraui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** The shutter button's round outline, sized by the button. */
class ShutterOutline : ViewOutlineProvider() {
    var width = 0
    var height = 0

    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, width, height)
    }
}
