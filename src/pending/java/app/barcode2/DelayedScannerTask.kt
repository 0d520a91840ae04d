package app.barcode2

// Mode 0 resumes snapping on the camera; any other mode posts the owner's reset task once.
class DelayedScannerTask(
    private val owner: BarcodeScanController,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> onTimer()
            else -> onFrameCaptured()
        }
    }

    private fun onTimer() {
        // An inactive owner clears the flag so a later capture can post again. An active owner
        // leaves it set.
        if (!owner.active) {
            owner.resetPending.set(false)
        } else {
            owner.cameraView.configureSnapping(owner.legacyApi, true)
        }
    }

    private fun onFrameCaptured() {
        // At most one reset task is queued until resetPending is cleared.
        if (owner.resetPending.get()) return
        owner.resetPending.set(true)
        owner.handler.post(owner.resetTask)
    }
}
