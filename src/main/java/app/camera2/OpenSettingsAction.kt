package app.camera2

import app.mvi.Action

/** Opens the app's system settings, where the camera permission can be granted. */
object OpenSettingsAction : Action
