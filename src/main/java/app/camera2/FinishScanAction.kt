package app.camera2

import app.mvi.Action

/** The scanner's done button: the captured pages go on to the preview. */
object FinishScanAction : Action
