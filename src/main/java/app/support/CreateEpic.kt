package app.support

import app.events.EventEmitter
import app.mvi.Epic

/** The close epic, as FeatureDefinitionFactory names it: [EpicsHelper.e]. */
fun createEpic(navigationDispatcher: EventEmitter): Epic<Any?, Any?> = EpicsHelper.e(navigationDispatcher)
