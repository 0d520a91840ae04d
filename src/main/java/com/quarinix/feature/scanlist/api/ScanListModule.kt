/*
 * Exposes the Koin module that Koin's KSP processor generates from ScanListScreenModule.
 */
package com.quarinix.feature.scanlist.api

import org.koin.core.module.Module as ModuleFactory
import org.koin.ksp.generated.module

val scanListScreenModule: ModuleFactory =
    ScanListScreenModule().module
