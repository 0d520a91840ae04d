package cameraview

import app.provider2.ScannerModule
import io.gallero.sdk.SdkComponentHolder as b_2
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

class CheckRecognizerProvider(private val activity: CheckRecognizerActivity, val kind: Int) : () -> Any {

    /**
     * Kinds 0 and 1 both return the activity's factory. Any other kind builds a ScannerModule.
     */
    override fun invoke() = when (kind) {
        0 -> activity.viewModelFactory
        1 -> activity.viewModelFactory
        else -> {
            // The instance is not kept; the component is read from the static field afterwards.
            b_2(activity.application)
            ScannerModule(b_2.component)
        }
    }

}
