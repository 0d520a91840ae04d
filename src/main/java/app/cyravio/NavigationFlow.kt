/*
 * Turns each ProcessingFailedAction from the action stream into a back-navigation side effect,
 * ignoring the states stream and every other action type.
 */
package app.cyravio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import app.action.ProcessingFailedAction
import app.events.EventEmitter
import app.mvi.Epic
import effects.EffectFactory

class NavigationFlow(val navDispatcher: EventEmitter) : Epic<Any?, Any?> {

	override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
		// The screen's back arrow sends ProcessingFailedAction; each one navigates back.
		val navigationActions = actions.filterIsInstance<ProcessingFailedAction>()
		// Created once per act call and reused for every matching action.
		val navigate = SettingsBackNavigationSuspend(this)
		return EffectFactory.create(navigationActions.onEach { navigate(it) })
	}
}
