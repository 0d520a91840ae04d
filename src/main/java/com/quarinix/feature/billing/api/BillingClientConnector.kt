/*
 * Contract for tying a billing connection to a LifecycleOwner that the caller supplies.
 */
package com.quarinix.feature.billing.api

import androidx.lifecycle.LifecycleOwner

interface BillingClientConnector {
    fun connect(owner: LifecycleOwner)
}
