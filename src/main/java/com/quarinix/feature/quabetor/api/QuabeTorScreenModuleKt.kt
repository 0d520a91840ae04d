@file:JvmName("QuabeTorScreenModuleKt")

package com.quarinix.feature.quabetor.api

import org.koin.ksp.generated.module

/** Koin module generated for [QuabeTorScreenModule]. */
val quabeTorScreenModule = QuabeTorScreenModule().module
