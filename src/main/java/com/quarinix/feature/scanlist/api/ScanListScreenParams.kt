package com.quarinix.feature.scanlist.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

/**
 * Parameters for ScanListScreen.
 */
@Parcelize
data class ScanListScreenParams(
    val unit: Unit = Unit
) : Shareable
