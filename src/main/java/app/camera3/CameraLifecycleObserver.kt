/*
 * Starts and stops the camera preview as a lifecycle owner sends ON_START and ON_STOP. Both
 * handlers must run on the main thread. Both are guarded by cameraView.running, so a repeated
 * start or stop does nothing. On start, the preview view is attached, an AutoFocusTask is posted
 * to CameraWorker.handler, the inner view is marked ready and each state callback's onResume is
 * called. On stop, a CameraReleaseTask is posted to the same handler, the preview is detached and
 * each callback's onPause is called.
 */
package app.camera3

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.camera4.CameraState
import app.camera4.PreviewBuffer
import app.camera4.GalleroCameraView
import features.DetectionFeature
import sdk.EffectFactory
import camera.preview.AutoFocusTask
import camera.preview.CameraReleaseTask
import camera.preview.CameraWorker
import io.gallero.sdk.util.thread.ExecutionUtils

class CameraLifecycleObserver(val cameraView: GalleroCameraView) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {

        ExecutionUtils.ensureMainThread()
        cameraView.logger.logMethod()

        if (!cameraView.running) {

            // running takes whatever a returns, so it may stay false, but the steps below and the
            // onResume calls still run either way.
            cameraView.running =
                EffectFactory.sapManager().a(DetectionFeature.NoSdkFeature)
            cameraView.state = CameraState.IDLE

            val view = cameraView.cameraView
            view.logger.logMethod()
            view.orientationListener.lastOrientation = -1
            // The preview view is removed from any current parent first, because ViewGroup.addView
            // throws when the child already has a parent.
            val parent = view.preview.getView().parent as ViewGroup?
            parent?.removeView(view.preview.getView())

            view.addView(view.preview.getView())
            CameraWorker.handler.post(
                AutoFocusTask(
                    view,
                    2
                )
            )

            view.ready = true

            for (callback in cameraView.stateCallbacks) {
                callback.onResume()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner) {
        ExecutionUtils.ensureMainThread()
        cameraView.logger.logMethod()
        if (cameraView.running) {
            cameraView.running = false
            cameraView.state = CameraState.IDLE
            val view = cameraView.cameraView
            view.logger.logMethod()
            view.focusHandler.removeCallbacks(view.resetFocusRunnable)
            CameraWorker.handler.post(CameraReleaseTask(view, 0))
            view.preview.getView()?.let {
                view.removeView(it)
            }
            view.orientationListener.disable()
            view.orientationEventListener?.disable()
            view.ready = false
            val previewBuffer: PreviewBuffer = view.previewBuffer
            // The preview callback is cleared inside synchronized(previewBuffer), so it is
            // serialized with any other block locked on the same buffer.
            synchronized(previewBuffer) {
                previewBuffer.camera?.setPreviewCallback(null)
            }
            for (callback in cameraView.stateCallbacks) {
                callback.onPause()
            }
        }
    }
}
