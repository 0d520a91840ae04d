package app.purchase

import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.domain.common.filterPlans
import com.quarinix.domain.common.subscription.Product
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.abtesting.api.PricingExperimentGateway
import com.quarinix.feature.billing.api.ProductsGateway
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.entity.GetBillingProductsResult
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.SubscriptionPort
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import com.quarinix.multiplatform.common.storage.api.entity.CallException
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.LocalCallError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import preference.AppPreferences
import prefs.requireTypedPreference
import subscriptionanalytic.SubscriptionsAnalytic

/**
 * The paywall's subscription port on the billing gateways: the plans are the store's products
 * that the pricing experiment (remote config, through the experiment gateway) offers, a restore
 * and the purchase results are told in the paywall's own result types, and a restore carries the
 * paywall's purchase source. The analytics are held as app.di4.DefinitionFactory 2 hands them; no
 * compiling code shows their use here yet.
 */
@OptIn(KoinInternalApi::class)
class PaywallViewModel(
    private val params: PaywallScreenParams,
    private val productsGateway: ProductsGateway,
    private val purchaseGateway: PurchaseGateway,
    private val subscriptionsAnalytic: SubscriptionsAnalytic,
    private val subscriptionStorageGateway: SubscriptionStorageGateway,
    // The pricing experiment: DefinitionFactory kind 2 builds the port without it, so it is asked of Koin.
    private val experimentGateway: AppPreferences = PricingExperimentGateway.get(Experiments.pricing, GlobalContext.get().scopeRegistry.rootScope),
) : SubscriptionPort {

    /**
     * A failure to get plans is an error whose message tells the cause; with no products it carries
     * none, and the paywall shows its own error text. A trial is offered only to a user whose
     * subscription never expired.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getSubscriptionPlans(): GeneralStorageResult<List<SubscriptionPlan>> =
        when (val result = productsGateway.getAvailableProducts()) {
            is GetBillingProductsResult.Ok -> GeneralStorageResult.Success(result.plans.filterPlans(
                experimentGateway.requireTypedPreference(Experiments.pricing).getValue() as List<Product>,
                subscriptionStorageGateway.getLastSavedSubscription() !is UserSubscription.Expired,
            ))
            is GetBillingProductsResult.Error -> GeneralStorageResult.Error(
                null, CallException(LocalCallError("Billing error ${result.responseCode}: ${result.debugMessage}"))
            )
            GetBillingProductsResult.CannotConnectError -> GeneralStorageResult.Error(
                null, CallException(ConnectionCallError(null, message = "Billing is not connected"))
            )
            GetBillingProductsResult.NoProductsError -> GeneralStorageResult.Error(null)
        }

    override suspend fun restorePurchase(): PaywallSubsRestoreResult =
        when (purchaseGateway.restorePurchase(params.source)) {
            RestorePurchaseResult.Ok -> PaywallSubsRestoreResult.Ok
            RestorePurchaseResult.Error -> PaywallSubsRestoreResult.Error
            RestorePurchaseResult.CannotConnect -> PaywallSubsRestoreResult.NoConnection
            RestorePurchaseResult.NoActivePurchases -> PaywallSubsRestoreResult.NoActivePurchase
        }

    /** A finished purchase is Ok only once the gateway has verified and acknowledged it. */
    override fun observeSubsPurchaseResult(): Flow<PaywallSubsPurchaseResult> =
        purchaseGateway.observePurchaseResult().map { result ->
            when (result) {
                is SubsPurchaseResult.Ok -> PaywallSubsPurchaseResult.Ok
                SubsPurchaseResult.Cancelled -> PaywallSubsPurchaseResult.Cancelled
                SubsPurchaseResult.ErrorAlreadyOwned -> PaywallSubsPurchaseResult.Error.AlreadyOwned
                SubsPurchaseResult.Error -> PaywallSubsPurchaseResult.Error.Unknown
            }
        }
}
