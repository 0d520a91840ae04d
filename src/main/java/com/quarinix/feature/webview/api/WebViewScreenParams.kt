/*
 * Parcelable arguments for the webview screen: page URL and title.
 */
package com.quarinix.feature.webview.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class WebViewScreenParams(
    val url: String,
    val title: String,
) : Shareable
