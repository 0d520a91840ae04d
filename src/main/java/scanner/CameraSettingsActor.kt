/*
 * Links the scanner to three camera preferences. It turns their combined values into one
 * camera-settings action, and it stores angle and size score changes that come in on the actions
 * stream. combine emits nothing until every preference has produced a value, then emits again on
 * each change. distinctUntilChanged drops an action that equals the one before it. The two save
 * branches pass each matching action to a new SaveAngleScoreFlow or SaveSizeScoreFlow inside
 * onEach.
 */
package scanner

import app.mvi.Action as ActionEvent
import preference.AppPreferences
import df.doAction as ignoreElements
import app.mvi.Epic
import app.support.observe
import app.support.preference
import app.camera2.UpdateCameraSettingAction as CameraSettingsChangedAction
import app.camera2.UpdateAngleScoreAction as ChangeAngleScoreAction
import app.camera2.UpdateSizeScoreAction as ChangeSizeScoreAction
import app.camera2.ScannerState
import com.quarinix.domain.common.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class CameraSettingsActor(
    val preferenceGateway: AppPreferences,
) : Epic<ScannerState, ActionEvent> {

    override fun act(states: Flow<ScannerState>, actions: Flow<ActionEvent>): Flow<ActionEvent> {
        val hasCameraSettingOverlay = preferenceGateway.preference(Settings.hasCameraSettingOverlay).observe()
        val cameraAcceptedAngleScore = preferenceGateway.preference(Settings.cameraAcceptedAngleScore).observe()
        val cameraAcceptedSizeScore = preferenceGateway.preference(Settings.cameraAcceptedSizeScore).observe()
        // The cast needs the framework to pass a SharedFlow here; any other Flow fails with a
        // ClassCastException when act is called.
        val actionFlow = actions as SharedFlow<ActionEvent>
        // merge collects the three branches concurrently, so a slow save does not hold back
        // settings actions.
        return merge(
            combine(hasCameraSettingOverlay, cameraAcceptedAngleScore, cameraAcceptedSizeScore) { hasOverlay, angleScore, sizeScore ->
                // A score never picked is stored as the key's default, -1: it reaches the screen as
                // null, so the detector keeps its own accepted score.
                CameraSettingsChangedAction(hasOverlay as Boolean, (angleScore as Float?)?.takeIf { it >= 0f }, (sizeScore as Float?)?.takeIf { it >= 0f })
            }.distinctUntilChanged(),
            actionFlow
                .filterIsInstance<ChangeAngleScoreAction>()
                .onEach { SaveAngleScoreFlow(this@CameraSettingsActor)(it) }
                .ignoreElements(),
            actionFlow
                .filterIsInstance<ChangeSizeScoreAction>()
                .onEach { SaveSizeScoreFlow(this@CameraSettingsActor)(it) }
                .ignoreElements()
        )
    }

}
