/*
 * Exposes the Koin module generated from RearrangeScreenModule as a top-level value.
 */
package com.quarinix.feature.rearrange.api

import org.koin.core.module.Module as a_2
import org.koin.ksp.generated.module

val rearrangeScreenModule: a_2 = RearrangeScreenModule().module
