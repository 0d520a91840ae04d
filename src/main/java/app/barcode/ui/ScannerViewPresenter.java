/*
 * Thin wrapper over a BarcodeScannerView that reaches into the view's binding on each call. The
 * appearance delegate is handed to the polygon overlay, and stopScanning stops the camera view's
 * preview.
 */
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
     * The polygon overlay's appearance delegate, which styles each barcode's outline and label.
     */
    public void setBarcodeAppearanceDelegate( PolygonStyleTransformer delegate )
    {
        this.scannerView.getBinding().barcodesPolygonView.setBarcodeAppearanceDelegate( delegate );
    }

    public void stopScanning()
    {
        this.scannerView.getBinding().galleroCameraView.stopPreview();
    }
}
