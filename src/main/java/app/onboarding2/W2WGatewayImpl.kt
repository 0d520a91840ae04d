/*
 * Checks onboarding status for an email and signals when the user's subscription becomes active.
 * checkOnboardingStatus pushes the email into a shared flow. The collector started in init on an
 * IO scope reads the previous subscription, runs the onboarding call, refreshes the subscription
 * when the call succeeds, logs an analytics event and raises a success flag.
 * handleOnboardingSuccess turns each raised flag into a Unit and then lowers it.
 */
package app.onboarding2

import app.analytics.EventLogger
import app.analytics.trackCheckOnboardingStatus
import app.flow6.Constants
import app.tracking.EventResult
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.authentication.api.dependencies.SubscriptionPort
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import com.quarinix.multiplatform.common.storage.api.entity.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class W2WGatewayImpl(
    val subsApi: OnboardingApi,
    private val subscriptionPort: SubscriptionPort,
    private val dispatchers: Constants
) : W2WGateway {
    private val scope = CoroutineScope(dispatchers.io)
    private val resultChannel = MutableSharedFlow<String?>()
    /**
     * Becomes true when the subscription turns Active, and handleOnboardingSuccess sets it back to
     * false after passing it on.
     */
    private val onboardingSuccess = MutableStateFlow(false)

    init {
        resultChannel.onEach { email ->
            val prevStatus = subscriptionPort.getSubscription(false)
            // The subscription is refreshed only when the onboarding check succeeded
            val result =
                generalNetworkCall(dispatchers) { FetchOnboardingLambda(this@W2WGatewayImpl, email)() }
                    .let {
                        if (it.isSuccess)
                            // When the refreshed subscription is null, the call's own result is
                            // used instead, with its payload mapped to an empty list.
                            subscriptionPort.getSubscription(true) ?: it.map {
                                emptyList<ApiSubscription>()
                            }
                        else
                            it.map {
                                emptyList<ApiSubscription>()
                            }
                    }
            // A null email is logged as an empty string, and hasSubscription is true only for an
            // Active payload.
            EventLogger.trackCheckOnboardingStatus(
                email = email ?: "",
                hasSubscription = result.getPayloadOrNull() is UserSubscription.Active,
                result = if (result.isSuccess) EventResult.SUCCESS else EventResult.FAIL
            )
            // The flag is raised only on a change from not Active to Active. For example, nothing
            // is emitted when the subscription was already Active before the check.
            if (!(prevStatus.getPayloadOrNull() is UserSubscription.Active) &&
                (result.getPayloadOrNull() is UserSubscription.Active)
            ) {
                onboardingSuccess.emit(true)
            }
        }.launchIn(scope)
    }

    override fun checkOnboardingStatus(email: String?) {
        // Launched so this non-suspending call returns while emit waits for the collector. The
        // flow keeps nothing for late collectors, so the emit waits until the collector started in
        // init has subscribed.
        scope.launch {
            resultChannel.subscriptionCount.first { it > 0 }
            resultChannel.emit(email)
        }
    }

    /**
     * Passes on only true values, as Unit, and then sets the flag back to false so that a later
     * collector does not receive the same success again.
     */
    override fun handleOnboardingSuccess(): Flow<Unit> = onboardingSuccess
        .filter { it }
        .map { }
        .onEach { onboardingSuccess.emit(false) }
}
