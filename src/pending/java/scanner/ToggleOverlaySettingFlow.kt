/*
 * Toggles the camera overlay preference: it reads the current value, passing true as the default,
 * and stores the opposite value.
 */
package scanner

import app.support.invokeOrDefault
import app.support.sendValue

internal class ToggleOverlaySettingFlow(
    private val actor: CameraOverlayActor,
) {

    suspend operator fun invoke() {
        val preferences = actor.preferences
        val key = CameraOverlayKeys.overlayEnabled
        val current = preferences.invokeOrDefault(key, true)
        preferences.sendValue(key, !current)
    }

}
