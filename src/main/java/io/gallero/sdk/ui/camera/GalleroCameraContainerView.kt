/*
 * Hosts a single camera preview view, chosen by cameraType, and passes focus delay, physical zoom
 * and module lookups to it through galleroCameraView. Changing cameraType removes the old preview
 * child, builds the new one tied to a lifecycle owner, and inserts it beneath the other children.
 * While galleroCameraView is null, the forwarding calls do nothing or return 0 or null.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import camerabase.CameraOpenCallback
import app.camera4.ConditionalFrameHandler
import app.camera4.GalleroCameraView
import app.camera3.CameraLifecycleObserver
import app.camera3.CameraOpenCallbackWrapper
import app.camera3.CameraView
import app.camera3.CameraViewContainer

open class GalleroCameraContainerView(context:Context, attrs:AttributeSet):
    CameraViewContainer(context,attrs) {

    var cameraType: CameraView? = null
        set(value) {
            // Only a real change rebuilds the preview, so setting the same type again leaves the
            // current child and its state in place.
            if (field != value) {
                field = value
                children.forEach {
                    // Only children of these two preview classes are removed, so overlays and
                    // other views inside the container are kept.
                    if (it is GalleroCameraXView || it is GalleroCameraView)
                        removeView(it)
                }
                val newView = when (value) {
                    // The CameraX view takes externalLifecycleOwner first and falls back to
                    // customCameraLifecycleOwner, which may also be null.
                    CameraView.CAMERA_X -> GalleroCameraXView(context, null).also { galleroCamera ->
                        galleroCamera.lifecycleOwner = this.externalLifecycleOwner ?: customCameraLifecycleOwner
                    }

                    CameraView.CAMERA1 -> GalleroCameraView(context).also { galleroCamera ->
                        //observe custom CameraLifecycleOwner if present
                        galleroCamera.let {
                            // Unlike the CameraX branch, externalLifecycleOwner is not consulted
                            // here.
                            customCameraLifecycleOwner?.let { owner ->
                                owner.lifecycleRegistry.addObserver(CameraLifecycleObserver(
                                    cameraView = it
                                ))

                            }
                        }
                    }
                    // For null, the old camera view has already been removed and nothing replaces
                    // it. galleroCameraView is not reassigned.
                    null -> return
                }
                galleroCameraView = newView
                // Index 0 draws the preview below the existing children, so overlays stay on top.
                // The cast requires both preview classes to be FrameLayouts.
                addView(newView as FrameLayout, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            } else field = value
        }

    override fun getDelayAfterFocusCompleteMs(): Long = galleroCameraView?.delayAfterFocusCompleteMs ?: 0L

    override fun setDelayAfterFocusCompleteMs(value: Long) {
        galleroCameraView?.delayAfterFocusCompleteMs = value
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The caller's callback is wrapped together with this container before it reaches the
        // superclass.
        super.setCameraOpenCallback(CameraOpenCallbackWrapper(this, cameraOpenCallback))
    }

    override fun setPhysicalZoom(zoomRatio: Float) {
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    final override fun findModule(clazz: Class<*>): ConditionalFrameHandler? =
        galleroCameraView?.findModule(clazz)
}
