package torlarix

import app.provider2.ScannerModule
import io.gallero.sdk.SdkComponentHolder as b_2
import io.gallero.sdk.ui.view.vin.TorlaRixActivity

/**
 * Supplies the activity's view model factory, or a scanner module for any other key
 */
class TorlaRixLazyProvider(
    private val activity: TorlaRixActivity,
    private val key: Int
): Function0<Any>  {

    /**
     * Keys 0 and 1 return the same activity factory; any other key builds a new ScannerModule on
     * every call.
     */
    override operator fun invoke(): Any {
        return when (key) {
            0, 1 -> activity.viewModelFactory
            else -> {
                // b_2 is constructed with the application before its component is read.
                b_2(activity.application)
                val storageComponent = b_2.component
                ScannerModule(storageComponent)
            }
        }
    }
}
