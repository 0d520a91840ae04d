/*
 * Empty holder class; BillingStorageModuleKt turns an instance into the Koin module.
 */
package com.quarinix.feature.billingstorage.api

class BillingStorageModule
