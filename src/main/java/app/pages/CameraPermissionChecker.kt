package app.pages

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Only carries the context that CameraPermissionFlow checks the camera permission against; called,
 * it gives that check as a flow.
 */
class CameraPermissionChecker(val context: Context) {
    operator fun invoke(): Flow<Boolean> = flow { CameraPermissionFlow(this@CameraPermissionChecker).collect(this) }
}
