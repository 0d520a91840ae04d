@file:JvmName("BillingModuleKt")

package com.quarinix.feature.billing.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

// Resolved through an inline extension provided by the billing implementation
val billingModule: Module = BillingModule().module
