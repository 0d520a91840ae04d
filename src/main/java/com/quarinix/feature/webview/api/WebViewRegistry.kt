package com.quarinix.feature.webview.api
// TEMP local only: not committed
object WebViewRegistry { fun route(params: WebViewScreenParams): app.events.Event = app.events.PushRoute("webview/", params) }
