package app.barcode.ui;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;

import camerabase.CaptureCallback;

public final class ScannerViewPresenter implements ScannerMarker, CaptureCallback, BarcodeMarker
{
    public final BarcodeScannerView scannerView;

    public ScannerViewPresenter( BarcodeScannerView scannerView )
    {
        this.scannerView = scannerView;
    }

    /**
     * Delegates to the scanner view; the view is the only state held here.
     */
    public void stopScanning()
    {
        this.scannerView.getBinding().galleroCameraView.stopPreview();
    }
}
