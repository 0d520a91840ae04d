package app.consent

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes the deferred when the consent form closes (or was not needed), with its error or null.
 */
class ConsentFormDismissListener(
    private val completer: CompletableDeferred<Any?>,
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        completer.complete(error)
    }
}
