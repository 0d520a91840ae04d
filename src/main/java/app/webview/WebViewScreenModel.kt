/*
 * Holds the WebViewScreenParams the web view screen was opened with.
 */
package app.webview

import com.quarinix.feature.webview.api.WebViewScreenParams

internal class WebViewScreenModel(
    val params: WebViewScreenParams
)
