/*
 * Exposes the Koin module generated for TextRecognizerScreenModule as a public value.
 */
package com.quarinix.feature.textrecognizer.api

import org.koin.core.module.Module
import org.koin.ksp.generated.module

public val textRecognizerScreenModule: Module = TextRecognizerScreenModule().module
