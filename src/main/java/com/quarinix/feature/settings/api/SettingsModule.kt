/*
 * Exposes the Koin module that the KSP-generated module extension builds from
 * SettingsScreenModule.
 */
package com.quarinix.feature.settings.api

import org.koin.ksp.generated.module

val settingsScreenModule = SettingsScreenModule().module
