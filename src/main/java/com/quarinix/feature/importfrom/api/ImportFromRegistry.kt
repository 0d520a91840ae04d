package com.quarinix.feature.importfrom.api
// TEMP local only: not committed
object ImportFromRegistry { fun route(params: ImportFromScreenParams): app.events.Event = app.events.PushRoute("importfrom/", params) }
