/*
 * Exposes the Koin module that KSP generates from the ImportFromScreenModule declaration.
 */
package com.quarinix.feature.importfrom.api

import org.koin.core.module.Module as ModuleFactory
import org.koin.ksp.generated.module

val importFromScreenModule: ModuleFactory = ImportFromScreenModule().module
