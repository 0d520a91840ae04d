/*
 * Empty class that Koin's annotation processing turns into the module exposed by
 * ratingBarScreenModule.
 */
package com.quarinix.feature.ratingbar.api

import org.koin.core.annotation.Module

@Module
class RatingBarScreenModule
