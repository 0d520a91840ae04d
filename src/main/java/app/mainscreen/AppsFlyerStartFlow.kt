/*
 * Requests consent, dispatches ConsentAccepted only when it is granted, and then starts the
 * onboarding settings whatever the answer was.
 */
package app.mainscreen

import android.app.Activity
import state.ConsentAccepted

class AppsFlyerStartFlow(
    private val viewModel: TextRecognizerViewModel,
    private val activity: Activity
) {
    suspend operator fun invoke() {
        val consent = viewModel.appsFlyerConsent.requestConsent(activity)
        if (consent) viewModel.dispatch(ConsentAccepted)
        viewModel.settings.start(activity)
    }
}
