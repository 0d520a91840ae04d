package com.quarinix.feature.pageformat.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

/**
 * Entry parameters for the Page Format screen.
 *
 * @param initialPage page to open on.
 * @param scrollToResultCode if non-null, the result code whose navigation results the screen observes.
 */
@Parcelize
data class PageFormatScreenParams(
    val initialPage: Int = 0,
    val scrollToResultCode: String? = null,
): Shareable
