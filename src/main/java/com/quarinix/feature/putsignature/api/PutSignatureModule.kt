/*
 * Exposes the Koin module generated from PutSignatureScreenModule through the KSP extension.
 */
package com.quarinix.feature.putsignature.api

import org.koin.ksp.generated.module

val putSignatureScreenModules = PutSignatureScreenModule().module
