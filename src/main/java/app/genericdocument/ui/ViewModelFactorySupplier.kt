/*
 * Supplies an object picked by id when invoked: ids 0 to 2 return the activity's viewModelFactory,
 * and any other id constructs b_2 with the application, then returns a new ScannerModule built
 * from b_2.component.
 */
package app.genericdocument.ui

import app.provider2.ScannerModule
import io.gallero.sdk.SdkComponentHolder as b_2
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

class ViewModelFactorySupplier(
        private val fragment: GenericDocumentRecognizerActivity,
        private val id: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (id) {
            0, 1, 2 -> fragment.viewModelFactory
            else -> {
                // The constructor sets up the shared component read below
                b_2(fragment.application)
                ScannerModule(b_2.component)
            }
        }
    }
}
