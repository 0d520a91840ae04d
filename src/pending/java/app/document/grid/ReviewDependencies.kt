package app.document.grid

import android.content.Context
import preference.AppPreferences
import app.repositories.AccountRepository
import app.repositories.CaptureCallback
import app.repositories.DocumentRepository
import app.repositories.FirstLaunchRepository
import app.repositories.IdsRepository
import app.repositories.PushRepository
import app.repositories.SdkKeyRepository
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
)
