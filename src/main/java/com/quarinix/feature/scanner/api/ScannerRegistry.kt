package com.quarinix.feature.scanner.api
// TEMP local only: not committed
object ScannerRegistry { fun route(params: ScannerScreenParams): app.events.Event = app.events.PushRoute("scanner/", params) }
