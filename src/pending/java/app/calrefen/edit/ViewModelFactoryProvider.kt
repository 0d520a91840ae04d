package app.calrefen.edit

import app.provider2.ScannerModule
import io.gallero.sdk.b_2
import io.gallero.sdk.ui.view.edit.CroppingActivity

/**
 * Supplies the activity's view model factory for index 0, otherwise a new [ScannerModule].
 */
class ViewModelFactoryProvider(val activity: CroppingActivity, val index: Int) : () -> Any {

    /**
     * Index 0 reuses the activity's factory. Any other index builds a new ScannerModule on each
     * call.
     */
    override fun invoke(): Any =
        when (index) {
            0 -> activity.factory
            else -> {
                // The instance is only created for its side effects before the shared component is read.
                b_2(activity.application)
                ScannerModule(b_2.a)
            }
        }
}
