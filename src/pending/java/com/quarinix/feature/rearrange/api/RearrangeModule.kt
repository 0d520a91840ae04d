package com.quarinix.feature.rearrange.api

import Fi.a_2
import generated.module

/**
 * Top-level val, so every importer shares one module instance.
 */
val rearrangeScreenModule: a_2 = RearrangeScreenModule().module
