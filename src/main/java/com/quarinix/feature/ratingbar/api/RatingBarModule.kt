package com.quarinix.feature.ratingbar.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

/**
 * Koin module instance for the rating feature.
 */
val ratingBarScreenModule: Module = RatingBarScreenModule().module
