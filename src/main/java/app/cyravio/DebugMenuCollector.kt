package app.cyravio

import kotlinx.coroutines.flow.FlowCollector
import app.settings2.SetAnalyticValueAction as DebugMenuState

/**
 * Mode 0 reports whether the debug menu is available; any other mode
 * enables the debug menu and reports it as available.
 */
class DebugMenuCollector(
	val downstream: FlowCollector<Any?>,
	val effects: SettingsEffects,
	val mode: Int,
) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		when (mode) {
			// A debug build always reports the menu as available, whatever the stored setting
			// says.
			0 -> downstream.emit(
				DebugMenuState(effects.buildInfo.isDebugBuild || effects.settings.isDebugMenuEnabled)
			)
			else -> {
				// The flag is stored before emitting, so the setting is already true when
				// downstream sees the new state.
				effects.settings.isDebugMenuEnabled = true
				downstream.emit(DebugMenuState(true))
			}
		}
	}
}
