package com.quarinix.feature.paywall.api
// TEMP local only: not committed
object PaywallRegistry { fun route(params: PaywallScreenParams): app.events.Event = app.events.PushRoute("paywall/", params) }
