/*
 * Empty class; WebViewModule reads the Koin module generated from it.
 */
package com.quarinix.feature.webview.api

class WebViewScreenModule
