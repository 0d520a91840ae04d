/*
 * Keeps billing connected while the owner is at least CREATED, then disconnects.
 */
package billing.connect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleConnectJob(private val owner: LifecycleOwner, private val connector: BillingConnectorImpl) {

    suspend fun run() {
        try {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                BillingConnectSuspend(connector).run()
            }
        } finally {
            // Runs on normal return and on cancellation, so the disconnect always follows the
            // connect loop.
            connector.billingClientHolder.disconnect()
        }
    }
}
