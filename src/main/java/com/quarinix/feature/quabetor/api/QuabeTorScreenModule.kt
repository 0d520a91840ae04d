package com.quarinix.feature.quabetor.api

import org.koin.core.annotation.Module

/**
 * Koin generates the module extension read by quabeTorScreenModule.
 */
@Module
class QuabeTorScreenModule
