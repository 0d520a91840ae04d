/*
 * Holds the title, url and placeholder shown by the web view screen.
 */
package app.webview

import app.camera.ui.PlaceholderSpec

data class WebViewScreenState(
    val title: String?,
    val url: String?,
    val placeholder: PlaceholderSpec,
)
