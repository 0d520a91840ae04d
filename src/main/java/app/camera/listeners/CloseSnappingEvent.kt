/*
 * Close event carrying the snapped pages plus the flash, multi-page and auto-snap states.
 */
package app.camera.listeners

import app.savedstate.ScannerEvent

data class CloseSnapping(
    val snappedPages: List<Any>,
    val flashEnabled: Boolean,
    val multiPageEnabled: Boolean,
    val autoSnappingEnabled: Boolean
) : ScannerEvent
