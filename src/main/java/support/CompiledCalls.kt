package support

import app.events.EventEmitter
import app.mvi.Epic
import app.support.EpicsHelper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

// Library and app calls as the first commit's compiled definition bodies (ViewModelFactoryProvider)
// name them.

/** A Json configured by [builderAction] (kotlinx-serialization's Json builder function). */
fun buildJson(builderAction: (JsonBuilder) -> Any?): Json = Json { builderAction(this) }

/** The close epic: the screen goes back through [navigationDispatcher] on ProcessingFailedAction. */
fun navigationEpic(navigationDispatcher: EventEmitter): Epic<Any?, Any?> = EpicsHelper.e(navigationDispatcher)
