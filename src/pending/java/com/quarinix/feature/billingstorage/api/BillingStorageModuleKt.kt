package com.quarinix.feature.billingstorage.api

import injection.ModuleFactory

import generated.module

/**
 * Created once, so every reference shares this same factory instance.
 */
val billingStorageModule: ModuleFactory = BillingStorageModule().module
