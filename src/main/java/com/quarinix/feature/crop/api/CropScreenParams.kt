package com.quarinix.feature.crop.api

import app.flow6.Shareable
import kotlinx.parcelize.Parcelize

// Type-safe navigation parameters for the CropScreen feature.
@Parcelize
data class CropScreenParams(
    val documentId: String? = null,
    val pageId: String,
) : Shareable
