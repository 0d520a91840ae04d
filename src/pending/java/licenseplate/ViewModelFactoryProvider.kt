/*
 * Supplies the license plate scanner activity's view model factory, reading the activity's factory
 * property anew on each call.
 */
package licenseplate

import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import kotlin.jvm.functions.Function0

internal class ViewModelFactoryProvider(
    private val activity: LicensePlateScannerActivity,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.factory
}
