/*
 * Connects the connector's billing client holder, then suspends until the caller's scope is
 * cancelled, so the connection lasts as long as the surrounding coroutine does.
 */
package billing.connect

import kotlinx.coroutines.suspendCancellableCoroutine

class BillingConnectSuspend(private val connector: BillingConnectorImpl) {

    suspend fun run() {
        val holder = connector.billingClientHolder
        holder.ensureConnected()
        // Stays suspended until the surrounding scope is cancelled
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { cancellationCallback(connector) }
        }
    }

    private fun cancellationCallback(receiver: BillingConnectorImpl) {
    }
}
