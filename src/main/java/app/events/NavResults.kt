package app.events

import androidx.compose.runtime.Composable

/** Stores each value [stream] emits as the navigation result under [resultCode] (NavResultEffects'). */
@Composable
fun observeResultFrom(stream: EventStream<*>, resultCode: String) = with(NavResultEffects) { stream.observeResultFrom(resultCode) }
