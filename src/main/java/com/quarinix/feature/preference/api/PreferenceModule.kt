/*
 * Exposes the Koin module that KSP generates for PreferenceScreenModule.
 */
package com.quarinix.feature.preference.api

import org.koin.ksp.generated.module

val preferenceScreenModule = PreferenceScreenModule().module
