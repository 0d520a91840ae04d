/*
 * Publishes the Koin module generated for SignatureScreenModule as a top-level value under a fixed
 * JVM class name.
 */
@file:JvmName("SignatureModuleKt")

package com.quarinix.feature.signature.api

import org.koin.core.module.Module as ModuleFactory
import org.koin.ksp.generated.module

public val signatureScreenModule: ModuleFactory = SignatureScreenModule().module
