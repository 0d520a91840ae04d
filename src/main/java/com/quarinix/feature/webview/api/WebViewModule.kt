/*
 * Exposes the Koin module generated for WebViewScreenModule so it can be registered.
 */
package com.quarinix.feature.webview.api

import org.koin.ksp.generated.module

val webViewScreenModule = WebViewScreenModule().module
