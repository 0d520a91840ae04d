package com.quarinix.feature.scanlist.api

import di.ModuleFactory
import generated.module

/**
 * This is a top-level val, so the factory is built once, on first access.
 */
val scanListScreenModule: ModuleFactory =
    ScanListScreenModule().module
