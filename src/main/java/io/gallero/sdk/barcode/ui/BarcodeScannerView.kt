package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import controller.FinderController
import databinding.ScannerLayoutBinding
import app.barcode.ui.ScannerViewPresenter
import viewcontrol.BarcodeViewController
import app.barcode2.BarcodeFrameProcessor
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * @suppress
 */
open class BarcodeScannerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * With attachToParent true, the inflated views become children of this view. The binding is
     * declared first, so it exists before the controllers below receive this.
     */
    val binding =
        ScannerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    open val viewController: BarcodeViewController = BarcodeViewController(this)
    open val finderViewController: FinderController = FinderController(this)
    open val cameraConfiguration: ScannerViewPresenter = ScannerViewPresenter(this)
    open val selectionOverlayController: ScannerViewPresenter = ScannerViewPresenter(this)

    // WAITS: app.barcode2.BarcodeScanController (pending: merged shutter/focus callbacks on
    // app.camera3.CameraController).
    // internal var barcodeDetector: BarcodeScanController? = null

    /**
     * The barcode camera view over this scanner; its detection resumes when the preview starts
     * (the camera event part of the merged compat2.CompatWrapper, whose onPreviewStarted resumes
     * it at once on CameraX).
     */
    internal var scannerContainer: BarcodeCameraView? = null

    /** Set when the camera view binds its view model. */
    internal lateinit var barcodeDetectorFrameHandler: BarcodeFrameProcessor

}
