package app.cyravio

import kotlinx.coroutines.flow.Flow
import app.documents.flow.FlowOps
import app.documents.flow.HotFlow
import app.documents.flow.TransformingFlow
import app.events.EventEmitter
import app.mvi.Epic
import effects.EffectFactory
import filters.FilteredFlow

class NavigationFlow(val navDispatcher: EventEmitter) : Epic {

	override fun act(states: Flow<State>, actions: Flow<Action>): Flow<Action> {
		// The cast throws ClassCastException unless actions is a HotFlow, so this epic needs a hot
		// action stream.
		val navigationActions = FilteredFlow(actions as HotFlow<Action>, 25)
		val navigate = NavigationStep(this, null)
		return FlowOps.asFlow(EffectFactory.create(TransformingFlow(navigationActions, navigate, 4)))
	}
}
