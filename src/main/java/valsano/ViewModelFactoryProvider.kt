package valsano

import android.app.Application
import app.provider2.ScannerModule
import io.gallero.sdk.SdkComponentHolder as b_2
import io.gallero.sdk.ui.view.generictext.ValsaNoActivity

internal class ViewModelFactoryProvider(val activity: ValsaNoActivity, val kind: Int) : () -> Any {
    // kind:
    // 0, 1: returns the activity's factory
    // else: builds a ScannerModule from the SDK component

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelFactory
            1 -> activity.viewModelFactory
            else -> {
                val application: Application = activity.application
                // The b_2 instance is created before its component is read; the instance itself is
                // discarded.
                b_2(application)
                val component = b_2.component
                ScannerModule(component)
            }
        }
    }

}
