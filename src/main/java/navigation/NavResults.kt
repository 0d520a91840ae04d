package navigation

import androidx.compose.runtime.Composable
import app.events.EventStream
import app.events.NavResultEffects

// The screens' result effects under this package: app.events.NavResultEffects'.

/** Stores each value [stream] emits as the navigation result under [resultCode]. */
@Composable
fun observeResultFrom(stream: EventStream<*>, resultCode: String) = with(NavResultEffects) { stream.observeResultFrom(resultCode) }

@Composable
@JvmName("observeResultFromStream")
fun EventStream<*>.observeResultFrom(resultCode: String) = observeResultFrom(this, resultCode)

/** Hands the result stored under [resultKey] to [onResult] once it arrives. */
@Composable
fun observeResult(resultKey: String, onResult: (Any?) -> Unit) = NavResultEffects.observeResult(resultKey, onResult)
