/*
 * Runs each camera frame through a FrameDecoder, filters the decoded barcodes and sends the
 * outcome to registered handlers. handleFrame is synchronized and works in order: throttle check,
 * sapManager feature check, whole-frame or finder-region decoding, filterResult, then a
 * SuccessResult to every handler. A non-empty filtered result pushes the throttle's next scan time
 * forward, so frames are skipped for that interval.
 */
package app.barcode2

import status.DetectionStatusResult
import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import app.util2.ScanResult
import barcode.BarcodeScanResult
import sdk.EffectFactory
import features.DetectionFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import ui.panel.ScanThrottle

public class BarcodeFrameProcessor(
    private val barcodeDetector: FrameDecoder
) : ConditionalFrameHandler() {

    public var filter: BarcodeFilter? = null

    /**
     * Keeps insertion order and ignores duplicates. It has its own lock because addHandler can run
     * while a frame is being handled.
     */
    private val handlers: MutableSet<SensorListenerBase> = LinkedHashSet()

    private val sapManager: SapManager = EffectFactory.sapManager()

    private val logger: Logger = LoggerProvider.getLogger()

    internal val throttle = ScanThrottle(1).apply {
        // After a non-empty result, frames are skipped for 10 s: a hit at t=5000 ms blocks frames
        // until 15000 ms.
        intervalMillis = 10000L
    }

    internal var enabled2 = true

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (System.currentTimeMillis() < throttle.nextScanMillis) {
            return false
        }
        if (!sapManager.a(DetectionFeature.Barcode)) {
            // The FailureResult goes to the handlers, but handleFrame returns false whatever they
            // return.
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled { notifyHandlers(failure) }
            return false
        }
        val finderRect = previewFrame.finderRect
        val rawResult = if (finderRect == null) {
            barcodeDetector.decodeFrame(
                previewFrame.width,
                previewFrame.frame,
                previewFrame.height,
                previewFrame.frameOrientation
            )
        } else {
            barcodeDetector.decodeRegion(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                finderRect
            )
        }
        val filtered = filterResult(rawResult)
        if (filtered != null && filtered.barcodeItems.isNotEmpty()) {
            throttle.nextScanMillis = System.currentTimeMillis() + throttle.intervalMillis
        }
        // A null filtered result still reaches the handlers, wrapped as a SuccessResult.
        val success = SuccessResult(filtered)
        return runIfEnabled { notifyHandlers(success) }
    }

    public override fun isEnabled(): Boolean {
        return enabled2
    }

    private fun filterResult(result: BarcodeScanResult?): BarcodeScanResult? {
        val source = result ?: return null
        val items = source.barcodeItems
        if (items.isEmpty()) return null
        // The filter is read once, so a concurrent change cannot switch filters mid-list. If 1 of
        // 3 items is accepted, the new result holds 1 item with the same timestamp and preview
        // frame. If none is accepted, the result is empty and does not start the throttle.
        var filter = this.filter ?: return source
        val filtered = items.filterTo(ArrayList()) { filter.accepts(it) }
        return BarcodeScanResult(filtered, source.timestamp, source.previewFrame)
    }


    /**
     * Every handler gets the result; true when any of them handled it.
     */
    private fun notifyHandlers(result: ScanResult): Boolean = synchronized(handlers) {
        var handled = false
        // The call comes before || so every handler runs even after one has returned true.
        for (handler in handlers) handled = handler.onResult(result) || handled
        handled
    }

    public fun addHandler(handler: SensorListenerBase) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

}
