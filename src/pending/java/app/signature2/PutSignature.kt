package app.signature2

import app.util2.ControlAction

/**
 * Control state for placing a signature; the screen shows a hint above the list.
 */
data class PutSignature(val signatureId: String) : ControlAction()
