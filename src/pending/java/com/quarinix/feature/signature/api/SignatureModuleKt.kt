package com.quarinix.feature.signature.api

import app.di4.module
import app.modules.ModuleFactory

/**
 * Built once, when this file's class loads, from a fresh SignatureScreenModule.
 */
public val signatureScreenModule: ModuleFactory = SignatureScreenModule().module
