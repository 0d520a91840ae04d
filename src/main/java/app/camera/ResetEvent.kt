package app.camera

import app.savedstate.ScannerEvent

/** The user asked for the camera again: the screen requests it or opens the app's settings. */
object ResetEvent : ScannerEvent
