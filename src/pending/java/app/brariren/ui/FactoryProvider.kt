/*
 * Supplies the activity's view model factory, reading activity.factory at each call rather than
 * once at construction.
 */
package app.brariren.ui

import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

private class FactoryProvider(
    private val activity: MedicalCertificateRecognizerActivity,
    private val kind: Int
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.factory
}
