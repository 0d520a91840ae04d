/*
 * Builds the billing storage Koin module once, via the KSP-generated module extension.
 */
@file:JvmName("BillingStorageModuleKt")

package com.quarinix.feature.billingstorage.api

import org.koin.core.module.Module as ModuleFactory

import org.koin.ksp.generated.module

val billingStorageModule: ModuleFactory = BillingStorageModule().module
