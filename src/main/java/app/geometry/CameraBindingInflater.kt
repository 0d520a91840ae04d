/*
 * Inflates the scanner camera layout and returns a LayoutScannerCameraBinding of its root
 * FrameLayout and its required cameraView child, taking the same arguments a view-binding inflate
 * takes.
 */
package app.geometry

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.quarinix.scanner.R
import com.quarinix.feature.scanner.databinding.LayoutScannerCameraBinding
import io.gallero.sdk.ui.camera.GalleroCameraXView

object CameraBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LayoutScannerCameraBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): LayoutScannerCameraBinding {
        val view = inflater.inflate(R.layout.layout_scanner_camera, parent, false)
        if (attachToParent) {
            // When attachToParent is true, a null parent throws NullPointerException here.
            parent!!.addView(view)
        }
        // A layout without cameraView throws, and the message names the missing resource ID.
        val cameraView =
            ViewBindings.findChildViewById<GalleroCameraXView>(
                view,
                R.id.cameraView,
            ) ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(
                        R.id.cameraView,
                    ),
            )
        return LayoutScannerCameraBinding(
            view as FrameLayout,
            cameraView,
        )
    }
}
