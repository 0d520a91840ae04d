/*
 * Marker class for Koin annotations; KSP generates its module definition.
 */
package com.quarinix.feature.abtesting.api

import org.koin.core.annotation.Module

@Module
internal class ExperimentModule
