package app.camera

import app.savedstate.ScannerEvent

/** The camera permission is missing: the screen asks for it. */
object ShowPermissionEvent : ScannerEvent
