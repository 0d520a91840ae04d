package app.cyravio

import app.mvi.Action
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import preference.ExperimentVariant

/** The user picked a theme in the settings. */
data class ApplyNewTheme(val newTheme: ThemeSetting) : Action

/** The user picked an accent (dynamic colour) setting. */
data class ApplyNewAccent(val newTheme: AccentThemeSetting) : Action

/** The user picked the screen the app starts on. */
data class ApplyStartScreen(val newScreen: StartScreenSetting) : Action

/** Stores a theme or accent choice in its preference. */
internal class SettingChoice(private val preference: () -> ExperimentVariant) {
    fun apply(newTheme: Any) = preference().set(newTheme)
}

/** Stores the start screen choice in its preference. */
internal class StartScreenChoice(private val preference: () -> ExperimentVariant) {
    fun apply(newScreen: Any) = preference().set(newScreen)
}

/** The stored value (the key's default while none is stored), then each change. */
internal fun ExperimentVariant.observeWithDefault(): Flow<Any?> = asFlow()

/** Runs [block] for each value; no action goes back to the store. */
internal fun <T> Flow<T>.effect(block: suspend (T) -> Unit): Flow<Action> = transform { block(it) }
