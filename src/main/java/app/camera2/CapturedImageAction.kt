/*
 * Action carrying captured image bytes with their capture info; as a plain class it compares by
 * identity.
 */
package app.camera2

import app.camera4.CaptureInfo
import app.mvi.Action

class CapturedImageAction(
    val image: ByteArray,
    val captureInfo: CaptureInfo,
) : Action
