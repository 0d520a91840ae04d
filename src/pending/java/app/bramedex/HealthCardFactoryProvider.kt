package app.bramedex

import app.provider2.ScannerModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

/**
 * Supplies the activity's view model factory (variants 0 and 1) or a new scanner module.
 */
class HealthCardFactoryProvider(val activity: HealthInsuranceCardScannerActivity, val variant: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        // Variants 0 and 1 both return the activity's factory; every other variant constructs a
        // fresh ScannerModule on each call.
        return when (variant) {
            0 -> activity.factory
            1 -> activity.factory
            else -> {
                io.gallero.sdk.b_2(activity.application)
                ScannerModule(io.gallero.sdk.b_2.a)
            }
        }
    }
}
