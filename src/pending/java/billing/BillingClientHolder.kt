package billing

import android.content.Context
import app.util2.logDebug
import clientbuilder.BillingClientBuilder
import compat2.BillingClient
import compat2.SubscriptionsBillingClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import purchaseparams.PendingPurchasesOption
import purchases.DefaultPurchasesUpdatedListener
import kotlin.coroutines.suspendCoroutine

/**
 * Owns one lazily built billing client and republishes purchase updates through a shared flow.
 */
internal class BillingClientHolder(private val context: Context) {

    /**
     * One extra buffer slot with DROP_OLDEST means emitting never suspends; if collectors lag,
     * only the newest result is kept.
     */
    val events = MutableSharedFlow<PurchaseResult>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val purchaseListener = DefaultPurchasesUpdatedListener(this, false)
    val purchaseFlow = events.asSharedFlow()
    /**
     * Serialises ensureConnected so concurrent callers never start connections on the same client
     * at once.
     */
    private val connectedSignal = Mutex()

    private var billingClient: BillingClient? = null

    suspend fun ensureConnected(): Boolean = connectedSignal.withLock {
        // 3: the client was closed, a new one is built
        if (getBillingClient().connectionState == 3) {
            // Clearing the field makes the next getBillingClient call build a fresh client.
            billingClient = null
        }

        // 2: already connected
        if (getBillingClient().connectionState == 2) {
            true
        } else {
            // Suspends until BillingResultCallback resumes it with the setup outcome; the cast
            // expects a Boolean.
            val result = suspendCoroutine<Any?> {
                getBillingClient().startConnection(BillingResultCallback(it))
            } as Boolean
            if (!result) {
                logDebug("Billing not connected")
            }
            result
        }
    }

    fun disconnect() {
        logDebug("Try to disconnect billing client: status = ${getBillingClient().connectionState}")
        if (getBillingClient().connectionState != 0 || getBillingClient().connectionState != 3) {
            getBillingClient().endConnection()
        }
        // Always dropped, so the next use builds a new client whatever state the old one was in.
        billingClient = null
    }

    /**
     * Builds the client on first use or after the field is cleared; later calls return the same
     * instance.
     */
    fun getBillingClient(): BillingClient {
        if (billingClient == null) {
            val builder = BillingClientBuilder(context)
            builder.listener = purchaseListener
            builder.pendingPurchases = PendingPurchasesOption(27)
            if (context == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            if (builder.listener == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            if (builder.pendingPurchases == null) {
                throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
            }
            val pendingPurchases = builder.pendingPurchases as PendingPurchasesOption
            val listener = builder.listener as DefaultPurchasesUpdatedListener?
            val client = if (listener != null) {
                if (builder.useSubscriptionsClient()) {
                    SubscriptionsBillingClient(pendingPurchases, context, listener)
                } else {
                    BillingClient(pendingPurchases, context, listener)
                }
            } else {
                if (builder.useSubscriptionsClient()) {
                    SubscriptionsBillingClient(pendingPurchases, context)
                } else {
                    BillingClient(pendingPurchases, context)
                }
            }
            billingClient = client
        }
        return billingClient!!
    }
}
