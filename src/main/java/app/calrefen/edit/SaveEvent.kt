/*
 * Event holding the edited page that the cropping handler returns to the caller.
 */
package app.calrefen.edit

import app.zenlavel.Page as Page2
import app.savedstate.ScannerEvent

public data class Save(val page: Page2) : ScannerEvent
