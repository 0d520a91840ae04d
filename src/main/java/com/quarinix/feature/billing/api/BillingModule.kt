/*
 * Empty class whose Koin-generated module extension produces billingModule.
 */
package com.quarinix.feature.billing.api

class BillingModule
