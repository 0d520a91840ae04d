/*
 * Implements the connector by launching a job in the owner's lifecycle scope that keeps the
 * billing client connected while the lifecycle is at least CREATED.
 */
package billing.connect

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import billing.BillingClientHolder
import com.quarinix.feature.billing.api.BillingClientConnector
import kotlinx.coroutines.launch

class BillingConnectorImpl(val billingClientHolder: BillingClientHolder) : BillingClientConnector {

    override fun connect(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            LifecycleConnectJob(owner, this@BillingConnectorImpl).run()
        }
    }
}
