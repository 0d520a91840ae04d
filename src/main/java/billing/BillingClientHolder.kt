/*
 * Keeps one Play Billing client, built on first use and rebuilt once it is closed, and turns its
 * callback-based connection into a suspending call. ensureConnected runs under a mutex and, when
 * the client is not connected, suspends until BillingResultCallback reports the setup result. The
 * client's purchase listener is given this holder. events is the shared flow for purchase results,
 * exposed read-only as purchaseFlow. disconnect ends the connection and drops the client, so the
 * next call builds a new one.
 */
package billing

import android.content.Context
import app.util2.LogUtils.logDebug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.newBuilder as BillingClientBuilder
import com.android.billingclient.api.PendingPurchasesParams as PendingPurchasesOption
import com.quarinix.stubs.billing.LocalBillingClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import purchases.DefaultPurchasesUpdatedListener
import kotlin.coroutines.suspendCoroutine

class BillingClientHolder(private val context: Context) {

    /**
     * Holds one result beyond what subscribers have taken. When that buffer is full the oldest
     * result is dropped, so emitting never suspends.
     */
    val events = MutableSharedFlow<PurchaseResult>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val purchaseListener = DefaultPurchasesUpdatedListener(this, false)
    val purchaseFlow = events.asSharedFlow()
    /**
     * Serializes ensureConnected so that concurrent callers cannot start two connections on the
     * same client.
     */
    private val connectedSignal = Mutex()

    private var billingClient: BillingClient? = null

    suspend fun ensureConnected(): Boolean = connectedSignal.withLock {
        // 3: the client was closed, a new one is built
        if (getBillingClient().connectionState == 3) {
            billingClient = null
        }

        // 2: already connected
        if (getBillingClient().connectionState == 2) {
            true
        } else {
            // Suspends until BillingResultCallback resumes with the setup outcome, which is a
            // Boolean, so the cast below holds.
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
        // Clearing the field makes the next getBillingClient build a fresh client.
        billingClient = null
    }

    /**
     * Builds the client lazily and caches it until ensureConnected finds it closed or disconnect
     * clears it.
     */
    fun getBillingClient(): BillingClient {
        if (billingClient == null) {
            // The library's own builder checks context, listener and pending purchases.
            val builder = BillingClientBuilder(context)
            builder.setListener(purchaseListener)
            builder.enablePendingPurchases(PendingPurchasesOption.newBuilder().enableOneTimeProducts().build())
            // Where the host has no Play Store, the stand-in answers instead (unpaid).
            billingClient = if (LocalBillingClient.isStoreMissing(context)) {
                LocalBillingClient(purchaseListener)
            } else {
                builder.build()
            }
        }
        return billingClient!!
    }
}
