package app.pages

import android.content.Context

/**
 * Only carries the context that CameraPermissionFlow checks the camera permission against.
 */
internal class CameraPermissionChecker(val context: Context)
