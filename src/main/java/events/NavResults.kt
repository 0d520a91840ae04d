package events

import androidx.compose.runtime.Composable
import app.events.EventStream
import app.events.NavResultEffects

/** Stores each value [stream] emits as the navigation result under [resultCode] (app.events.NavResultEffects'). */
@Composable
fun observeResultFrom(stream: EventStream<*>, resultCode: String) = with(NavResultEffects) { stream.observeResultFrom(resultCode) }
