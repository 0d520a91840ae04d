/*
 * Holds two separate helpers. The first is a composable that stacks the expanded team-presence
 * layout, centred with 16 dp gaps, and adds the expectations component when a conversation id is
 * known. The second reads whether a camera reports a flash unit, turning an underflow or a missing
 * key into false. A BufferUnderflowException is logged at debug level on devices listed under the
 * quirk and at error level elsewhere. A missing key is logged as a warning.
 */
package app.util2

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.camera.core.Logger
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.components.TemporaryExpectationsComponent
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import io.intercom.android.sdk.m5.conversation.ui.components.ExpandedTeamPresenceLayout
import java.nio.BufferUnderflowException

private const val TAG = "FlashAvailability"

@Composable
fun showTeamPresence(modifier: Modifier, conversationId: String?, teamPresenceUiState: TeamPresenceUiState) {
    val gap = Arrangement.spacedBy(16.dp)

    Column(
        modifier = modifier,
        verticalArrangement = gap,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Full width lets the presence layout span the column instead of shrinking to its content.
        val modifierWithStart = Modifier.fillMaxWidth(1.0f)
        ExpandedTeamPresenceLayout(
            teamPresenceUiState,
            modifierWithStart
        )
        // A null conversation id leaves out the expectations component.
        if (conversationId != null) {
            TemporaryExpectationsComponent(conversationId)
        }
    }
}

fun isFlashAvailable(cameraCharacteristics: CameraCharacteristicsCompat): Boolean {
    return try {
        // get returns a nullable Boolean, so the try expression can be null when the key is
        // absent.
        cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
    } catch (exception: BufferUnderflowException) {
        // A registered quirk marks this device as known to throw; it only changes the log level,
        // and the result is false either way.
        val useFlashQuirk = DeviceQuirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null
        if (useFlashQuirk) {
            Logger.d(
                TAG,
                String.format(
                    "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.VERSION.SDK_INT
                ),
            )
        } else {
            Logger.e(
                TAG,
                String.format(
                    "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.VERSION.SDK_INT
                ),
                exception
            )
        }
        // The catch yields false, not null, so the missing-key warning does not also fire after an
        // exception.
        false
    }.also {
        // Runs on the result of either branch; only a null result reaches the fallback to false.
        if (it == null) {
            Logger.w(TAG, "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
        }
    } ?: false
}
