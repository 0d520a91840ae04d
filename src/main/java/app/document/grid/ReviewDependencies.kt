package app.document.grid

import android.content.Context
import preference.AppPreferences
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.consent.AccountRepository
import app.consent.ConsentManager
import app.consent.LifecycleFlagCollector
import app.consent.StorageEvents
import app.consent.IntercomSdkGateway as CaptureCallback
import gateway.DocumentRepository
import gateway.ConfigRepository as FirstLaunchRepository
import app.repositories.IdsRepository
import app.tracking.UserIdentityTracker
import notifications.PushTokenRepository as PushRepository
import app.consent.SdkKeyStore as SdkKeyRepository
import com.quarinix.domain.common.RemoteFeatures
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.billing.api.BillingClientConnector

/**
 * Groups the gateways used by the review flow. The context is only a constructor parameter and is
 * not kept as a property.
 */
class ReviewDependencies(context: Context,
    val accountGateway: AccountRepository,
    val intercomGateway: CaptureCallback,
    val idsGateway: IdsRepository,
    val pushGateway: PushRepository,
    val billingClientConnector: BillingClientConnector,
    val launchReviewDialogUseCase: LaunchReviewDialogUseCase,
    val preferenceGateway : AppPreferences,
    val remoteConfig: RemoteConfig,
    val firstLaunchDetectorGateway : FirstLaunchRepository,
    val reviewEventGateway : DocumentRepository,
    val sdkKeyGateway : SdkKeyRepository,
    val userIdentityTracker: UserIdentityTracker,
) {

    /**
     * The startup work of the main activity. [onReady] (the end of the splash) runs first, so it
     * has run even if a later step throws; the jobs run in the activity's lifecycle scope.
     */
    fun start(activity: ComponentActivity, onReady: () -> Unit) {
        onReady()
        val scope = activity.lifecycleScope
        billingClientConnector.connect(activity)

        // The first-launch flag, then remote config and the experiments (StartExperimentsLambda
        // initializes remote config).
        scope.launch { ObserveExperimentFlagsLambda(this@ReviewDependencies, scope).invoke() }

        // Each push token Firebase hands the push handler goes to Intercom and the account.
        val pushTokens = (pushGateway as ConsentManager).userIdFlow.filterNotNull()
        scope.launch { pushTokens.collect { PushTokenUploader(this@ReviewDependencies).invoke(it) } }
        scope.launch { IdentifyIntercomUserLambda(this@ReviewDependencies).invoke() }
        // This installation's ids (onboarding, AppsFlyer, Firebase) go to the account; then the
        // account id goes to AppsFlyer as its customer user id (the application start has it hold
        // its launch, conversion and deep-link data until then), Amplitude, Firebase and Crashlytics.
        scope.launch { AccountIdsSyncLambda(this@ReviewDependencies) { scope.launch { userIdentityTracker.setUserIdentity() } }.invoke() }

        // The review dialog: on each signal, and on the open after one was scheduled.
        val reviewEvents = reviewEventGateway as StorageEvents
        scope.launch { reviewEvents.signals.collect { RequestReviewFlow(launchReviewDialogUseCase, activity).invoke() } }
        scope.launch { LifecycleFlagCollector(activity, reviewEvents).run() }

        // Loads the remotely configured keys
        val features = RemoteFeatures
        sdkKeyGateway.observeKey(features.galleroSdkKey, scope)
        sdkKeyGateway.observeKey(features.intercomKey, scope)
        sdkKeyGateway.observeKey(features.intercomAppId, scope)
        sdkKeyGateway.observeKey(features.appsflyerKey, scope)
        sdkKeyGateway.observeKey(features.amplitudeKey, scope)
    }
}
