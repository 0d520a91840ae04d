/*
 * Connects the Play Billing client to the feature's purchase gateway: it starts purchase flows,
 * turns the billing client's purchase stream into subscription results, and restores existing
 * purchases. launchBillingFlow stores the plan and source in pendingParams before launching, and
 * the purchase pipeline reads that source when it checks the subscription, so a launch comes
 * before its result. Purchased and restored purchases follow the same steps: wait for purchased
 * state, check that the subscription is active, then acknowledge. The result flow is shared, runs
 * upstream only while observed, and replays nothing, so only collectors present at the time get a
 * result.
 */
package billing.connect

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.analytics.EventLogger
import app.events.RestoreStatus
import app.util2.LogUtils
import app.util2.responseCodeToString
import billing.BillingClientHolder
import billing.PurchaseFailed
import billing.PurchaseFinishedResult
import billing.PurchaseOk
import billing.PurchaseProcessGateway
import app.billing3.PurchaseAlreadyOwned
import app.billing3.PurchaseCancelled
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.quarinix.domain.common.BillingPurchase
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.domain.common.isTrial
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.entity.LaunchPurchaseFlowError
import com.quarinix.feature.billing.api.entity.LaunchPurchaseFlowResult
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import compat2.sendPollingRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

internal class BillingGatewayImpl(
    private val context: Context,
    private val billingClientHolder: BillingClientHolder,
    private val purchaseProcessGateway: PurchaseProcessGateway,
    private val cachedProductsRepo: CachedProductsRepository,
) : PurchaseGateway {

    /**
     * Holds the plan and source of the latest launch; it is set just before launching and cleared
     * if the launch fails, and the pipeline reads only its source.
     */
    var pendingParams: PurchasingParams? = null

    // Successful purchases are checked for an active subscription before being passed on.
    private val purchaseResults =
        billingClientHolder.purchaseFlow
            .map { result ->
                when (result) {
                    is PurchaseOk -> {
                        // The purchase is brought to purchased state before the active check and
                        // acknowledgement, which run in that order.
                        purchaseProcessGateway.waitForPurchasedState(result.purchase)

                        // Only the first product is checked; an empty product list throws here,
                        // and the exception goes to the catch handler below.
                        val productId = result.purchase.products.first()
                        val token = result.purchase.purchaseToken
                        val isActive = purchaseProcessGateway.isSubscriptionActive(
                            productId = productId,
                            token = token,
                            purchaseSource = pendingParams?.source
                        )
                        // Only an active subscription is acknowledged; an inactive one is reported
                        // and becomes PurchaseFailed, which the next map turns into
                        // SubsPurchaseResult.Error.
                        if (isActive) {
                            purchaseProcessGateway.acknowledgePurchase(result.purchase)
                            result
                        } else {
                            val exception = Exception("Receipt accepted but subs is not active")
                            // The !! throws if no delegate has been set.
                            EventLogger.delegate!!.onError(exception)
                            PurchaseFailed
                        }

                    }
                    else -> result
                }
            }
            .filterIsInstance<PurchaseFinishedResult>()
            // Only the first product of a purchase is carried, and error details are not.
            .map { result ->
                when (result) {
                    PurchaseCancelled -> SubsPurchaseResult.Cancelled
                    PurchaseAlreadyOwned -> SubsPurchaseResult.ErrorAlreadyOwned
                    is PurchaseOk -> SubsPurchaseResult.Ok(
                        BillingPurchase(result.purchase.products.first(), result.purchase.purchaseToken)
                    )
                    // PurchaseError, and PurchaseFailed (no active subscription behind the receipt).
                    else -> SubsPurchaseResult.Error
                }
            }
            .catch { handlePurchaseError(it) }
            .onEach { finishPurchase(it) }
            .shareIn(MainScope(), SharingStarted.WhileSubscribed(), 0)

    /**
     * Returns CannotConnect without launching when the connection fails, and uses only cached
     * product details.
     */
    override suspend fun launchBillingFlow(
        activity: Activity,
        plan: SubscriptionPlan,
        source: PurchaseSource?
    ): LaunchPurchaseFlowResult {

        if(!billingClientHolder.ensureConnected()) return LaunchPurchaseFlowError.CannotConnect

        // No new product query is made; if no cached entry matches the plan's productId, the
        // launch stops with NoCachedProductDetailsError.
        val productDetails = cachedProductsRepo.getProducts().firstOrNull { productDetails ->
            productDetails.productId == plan.productId
        } ?: return LaunchPurchaseFlowError.NoCachedProductDetailsError

        // The plan's offer token selects which offer of this single product the flow shows.
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(plan.offerToken)
            .build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // Set before launch because the purchase result can arrive on purchaseResults at any time
        // after launchBillingFlow is called.
        pendingParams = PurchasingParams(plan, source)
        val billingResult = billingClientHolder.getBillingClient().launchBillingFlow(activity, billingFlowParams)

        // Tracked for every launch attempt that reaches the billing client, whether it succeeds or
        // not; null values are sent as empty strings.
        EventLogger.track(
            "Billing started",
            emptyList(),
            "product_id" to plan.productId.orEmpty(),
            "is_trial" to plan.isTrial().toString(),
            "response_code" to billingResult.responseCode.responseCodeToString().orEmpty(),
            "response_message" to billingResult.debugMessage.orEmpty()
        )

        // OK means only that the flow was shown; the purchase outcome arrives later through
        // observePurchaseResult.
        return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            LaunchPurchaseFlowResult.Ok
        } else {

            // Cleared so that a later purchase result does not pick up the source of this failed
            // launch.
            pendingParams = null
            LaunchPurchaseFlowError.Error(billingResult.responseCode, billingResult.debugMessage)
        }
    }

    /**
     * Every caller receives the same shared flow instance.
     */
    override fun observePurchaseResult(): Flow<SubsPurchaseResult> = purchaseResults

    override suspend fun restorePurchase(source: PurchaseSource?): RestorePurchaseResult {
        LogUtils.logDebug("BillingGatewayImpl::restorePurchase: Trying to restore purchase")

        // Polls up to 6 attempts through sendPollingRequest; a failure that remains after polling
        // lands in getOrElse, which logs it and yields Error.
        val result = if (!billingClientHolder.ensureConnected()) RestorePurchaseResult.CannotConnect else {
            sendPollingRequest(maxNumberOfAttempts = 6, 1000L, 2000L, 2.0) {

                val purchases = purchaseProcessGateway.queryPurchases()
                // With no purchases, the network state decides between the two results: an active
                // or connecting network gives NoActivePurchases, and no network gives
                // CannotConnect.
                if(purchases.isEmpty()) {

                    LogUtils.logWarningWithDefaultTag("BillingGatewayImpl::restorePurchase: There is no purchases to restore")
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if(networkInfo != null && networkInfo.isConnectedOrConnecting) {
                        RestorePurchaseResult.NoActivePurchases
                    } else {
                        RestorePurchaseResult.CannotConnect
                    }
                } else {

                    // Only the first returned purchase is restored, and only its first product is
                    // checked.
                    val purchase = purchases.first()
                    LogUtils.logDebug("BillingGatewayImpl::restorePurchase: Trying to restore purchase")
                    purchaseProcessGateway.waitForPurchasedState(purchase)

                    val productId = purchase.products.first()
                    val token = purchase.purchaseToken
                    val isActive = purchaseProcessGateway.isSubscriptionActive(
                        productId = productId,
                        token = token,
                        purchaseSource = null
                    )
                    if(isActive) {
                        purchaseProcessGateway.acknowledgePurchase(purchase)
                        RestorePurchaseResult.Ok
                    } else {
                        RestorePurchaseResult.Error
                    }
                }
            }.getOrElse { err ->
                LogUtils.logError("BillingGatewayImpl::restorePurchase: couldn't restore purchase", err)

                // The original failure is kept as the cause when it is reported.
                val exception = Exception("Restore purchase error", err)
                EventLogger.delegate!!.onError(exception)

                RestorePurchaseResult.Error
            }
        }

        // Every result other than Ok, including CannotConnect and NoActivePurchases, is tracked as
        // FAIL.
        val status = if (result is RestorePurchaseResult.Ok) RestoreStatus.SUCCESS else RestoreStatus.FAIL
        EventLogger.track(
            "Restore finished",
            emptyList(),
            "result" to status.value
        )

        return result
    }
}
