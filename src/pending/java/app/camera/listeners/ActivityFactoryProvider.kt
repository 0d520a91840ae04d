/*
 * On each call, returns the activity's factory for kind 0 or 1, and for any other kind a new
 * ScannerModule built from b_2.a.
 */
package app.camera.listeners

import app.provider2.ScannerModule
import io.gallero.sdk.b_2
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

class ActivityFactoryProvider(
    private val activity: DocumentScannerActivity,
    private val kind: Int
) : () -> Any
{
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return activity.factory
            }
            1 -> {
                return activity.factory
            }
            else -> {
                // b_2 is called with the application before b_2.a is read.
                b_2(activity.application)
                val sdkComponent = b_2.a
                return ScannerModule(sdkComponent)
            }
        }
    }
}
