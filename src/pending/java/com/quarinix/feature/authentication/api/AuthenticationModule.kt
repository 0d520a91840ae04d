package com.quarinix.feature.authentication.api

import di.ModuleFactory
import modules.module

/**
 * The factory comes from a new AuthenticationScreenModule, built when this top-level value
 * initializes.
 */
val authenticationScreenModule: ModuleFactory = AuthenticationScreenModule().module
