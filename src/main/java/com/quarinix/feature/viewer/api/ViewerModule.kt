/*
 * Exposes the generated Koin module of ViewerScreenModule as viewerScreenModule.
 */
package com.quarinix.feature.viewer.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

val viewerScreenModule: Module = ViewerScreenModule().module
