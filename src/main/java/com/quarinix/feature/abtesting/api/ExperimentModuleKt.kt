/*
 * Exposes ExperimentModule's KSP-generated Koin module as a top-level value.
 */
@file:JvmName("ExperimentModuleKt")

package com.quarinix.feature.abtesting.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

val experimentModule: Module = ExperimentModule().module
