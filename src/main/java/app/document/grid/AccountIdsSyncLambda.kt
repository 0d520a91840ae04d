/*
 * Gathers three installation identifiers, sends them to the account gateway as one
 * AccountIdsRequest, then calls onDone. Each id is read in its own generalCatchingCall under a
 * retry policy built from allRetryRule, then reduced with payloadOrNull, so every request field is
 * nullable. The three reads run one after another. The network call runs only after all three, and
 * onDone runs only after generalNetworkCall returns. Because idsGateway is cast with as, a host
 * whose idsGateway is not an OnboardingStore makes invoke throw ClassCastException.
 */
package app.document.grid

import app.consent.AppsFlyerUidFetcher
import app.consent.OnboardingStore

import com.quarinix.multiplatform.common.storage.api.call.generalCatchingCall
import com.quarinix.multiplatform.common.storage.api.call.generalNetworkCall
import com.quarinix.multiplatform.common.storage.api.entity.RetryPolicy
import com.quarinix.multiplatform.common.storage.api.entity.allRetryRule
import com.quarinix.multiplatform.common.storage.api.entity.payloadOrNull
import com.quarinix.scanner.data.api.AccountIdsRequest

class AccountIdsSyncLambda(
    private val host: ReviewDependencies,
    private val onDone: () -> Any?
) {
    suspend operator fun invoke() {
        val preferences = host.idsGateway as OnboardingStore
        val accountRepository = host.accountGateway
        val policy = RetryPolicy(shouldRetry = allRetryRule)

        val onboardingId: String? = generalCatchingCall(preferences.dispatchers, policy) {
            preferences.readPreference(OnboardingStore.INSTANCE_ID_KEY, OnboardingStore.ANON_ID_KEY)
        }.payloadOrNull
        // AppsFlyer's own id for this installation, asked of the library.
        val appsFlyerUid: String? = generalCatchingCall(preferences.dispatchers, policy) { AppsFlyerUidFetcher(preferences)() }.payloadOrNull
        val firebaseAppInstanceId: String? = generalCatchingCall(preferences.dispatchers, policy) {
            preferences.readPreference(AppDataStore.INSTANCE_ID_KEY, AppDataStore.FIREBASE_INSTANCE_ID_KEY)
        }.payloadOrNull
        val request = AccountIdsRequest(
            onboardingId,
            appsFlyerUid,
            firebaseAppInstanceId,
            true
        )
        
        generalNetworkCall(accountRepository.dispatchers) { accountRepository.apply(request) }
        onDone()
    }
}
