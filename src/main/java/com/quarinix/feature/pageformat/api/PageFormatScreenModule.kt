package com.quarinix.feature.pageformat.api

import org.koin.core.annotation.Module

/**
 * Koin feature module for the Page Format screen.
 */
@Module
class PageFormatScreenModule
