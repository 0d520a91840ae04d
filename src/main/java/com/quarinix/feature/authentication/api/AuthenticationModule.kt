/*
 * Exposes the Koin module generated from AuthenticationScreenModule as a top-level value.
 */
package com.quarinix.feature.authentication.api

import org.koin.core.module.Module as ModuleFactory
import org.koin.ksp.generated.module

val authenticationScreenModule: ModuleFactory = AuthenticationScreenModule().module
