/*
 * Exposes the Koin module that the KSP-generated module extension builds from ScannerScreenModule.
 */
package com.quarinix.feature.scanner.api

import org.koin.ksp.generated.module

val scannerScreenModule = ScannerScreenModule().module
