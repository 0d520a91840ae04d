/*
 * Exposes the Koin module generated from PageFormatScreenModule's annotations so it can be
 * registered.
 */
package com.quarinix.feature.pageformat.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

val pageFormatScreenModule: Module = PageFormatScreenModule().module
