package scanner

import app.camera2.UpdateAngleScoreAction
import app.camera2.UpdateSizeScoreAction
import app.support.preference
import com.quarinix.domain.common.Settings

/**
 * Stores the accepted angle score the user picked in the camera settings overlay.
 */
internal class SaveAngleScoreFlow(private val actor: CameraSettingsActor) {
    operator fun invoke(action: UpdateAngleScoreAction) {
        actor.preferenceGateway.preference(Settings.cameraAcceptedAngleScore).set(action.score)
    }
}

/**
 * Stores the accepted size score the user picked in the camera settings overlay.
 */
internal class SaveSizeScoreFlow(private val actor: CameraSettingsActor) {
    operator fun invoke(action: UpdateSizeScoreAction) {
        actor.preferenceGateway.preference(Settings.cameraAcceptedSizeScore).set(action.score)
    }
}
