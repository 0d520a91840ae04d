@file:JvmName("BillingModuleKt")

package com.quarinix.feature.billing.api

import di.Module
import impl.asModule

// Resolved through an inline extension provided by the billing implementation
val billingModule: Module = BillingModule().asModule()
