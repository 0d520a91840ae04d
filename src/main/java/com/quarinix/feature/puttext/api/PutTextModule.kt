/*
 * Exposes the Koin module that KSP generates for PutTextScreenModule.
 */
package com.quarinix.feature.puttext.api

import org.koin.ksp.generated.module
import org.koin.core.module.Module

val putTextScreenModule: Module = PutTextScreenModule().module
