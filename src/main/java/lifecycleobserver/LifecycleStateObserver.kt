package lifecycleobserver

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cameracallbacks.CameraStateCallback

/** Passes the camera view's lifecycle on to a CameraStateCallback. */
class LifecycleStateObserver(private val callback: CameraStateCallback) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = callback.onResume()

    override fun onPause(owner: LifecycleOwner) = callback.onPause()
}
