package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.bridge.Adapter
import compat2.CompatWrapper
import controllers.ViewControllerImpl
import databinding.ScannerLayoutBinding
import overlay.CameraConfiguration
import overlay.FinderViewController
import app.barcode.ui.ScannerViewPresenter
import overlay.SelectionOverlayController
import app.barcode.ui.ViewController
import app.barcode2.BarcodeFrameProcessor
import app.barcode2.BarcodeScanController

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
    internal val binding =
        ScannerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    open val viewController: ViewController = ViewControllerImpl(this)
    open val finderViewController: FinderViewController = Adapter(this, 2)
    open val cameraConfiguration: CameraConfiguration = ScannerViewPresenter(this)
    open val selectionOverlayController: SelectionOverlayController = ScannerViewPresenter(this)

    /**
     * These stay null until assigned from outside this class.
     */
    internal var barcodeDetector: BarcodeScanController? = null

    internal var scannerContainer: CompatWrapper? = null

    internal var barcodeResultHandler: BarcodeFrameProcessor? = null

}
