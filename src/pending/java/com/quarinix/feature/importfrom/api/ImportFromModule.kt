package com.quarinix.feature.importfrom.api

import di.ModuleFactory
import generated.module

/**
 * Exposes the generated module of ImportFromScreenModule as a ModuleFactory.
 */
val importFromScreenModule: ModuleFactory = ImportFromScreenModule().module
