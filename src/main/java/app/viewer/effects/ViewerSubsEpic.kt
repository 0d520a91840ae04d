package app.viewer.effects

import app.analytics.EventLogger
import app.mvi.Action
import app.mvi.Epic
import app.util2.trackEvent
import app.viewer.ProcessResultAction
import app.viewer.ViewerAction
import app.viewer.ViewerState
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import com.quarinix.feature.viewer.api.entity.CanOpenTextRecognizerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform

class ViewerSubsEpic(
    val subsPort: ViewerSubsInfoPort
) : Epic<ViewerState, Action> {
    override fun act(
        states: Flow<ViewerState>,
        actions: Flow<Action>
    ): Flow<Action> {
        // Text recognition needs a subscription: with one the recognizer opens, without one the
        // paywall does; a failed check is told apart from a missing subscription.
        val recognize = actions
            .filterIsInstance<ViewerAction.RecognizeTextClick>()
            .map {
                EventLogger.trackEvent("Tap recognize text", emptyMap())
                when (val result = subsPort.canOpenTextRecognizer()) {
                    is CanOpenTextRecognizerResult.Ok ->
                        if (result.canOpenTextRecognizer) ViewerAction.OpenTextRecognizer
                        else ViewerAction.Paywall.ReturnToHost.OnPaid
                    CanOpenTextRecognizerResult.Error -> ViewerAction.SubscriptionCheckFailed
                }
            }
        // A result that is null or not a PaywallScreenResult emits nothing; a purchase opens the
        // recognizer that the paywall stood before.
        val paid = actions
            .filterIsInstance<ProcessResultAction>()
            .transform { action ->
                if ((action.result.value as? PaywallScreenResult)?.subscriptionPurchased == true) {
                    emit(ViewerAction.OpenTextRecognizer)
                }
            }
        return merge(recognize, paid)
    }
}
