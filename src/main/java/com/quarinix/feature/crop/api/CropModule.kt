package com.quarinix.feature.crop.api

import org.koin.ksp.generated.module

// Module for the CropScreen feature.
val cropScreenModule = CropScreenModule().module
