/*
 * Inflates the barcode scanner layout and keeps the camera, finder overlay and barcode polygon
 * overlay in final fields found by id. The private constructor makes inflate the only way to build
 * it, and there is no getRoot, so callers read the root field directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * View binding of the barcode scanner view (layout gallero_barcode_scanner_view): the camera and
 * its finder overlay, and the barcode polygon overlay between them.
 */
public final class ScannerLayoutBinding {
    public final FrameLayout root;
    public final GalleroCameraXView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final BarcodePolygonsView barcodesPolygonView;

    private ScannerLayoutBinding(View view) {
        // Throws ClassCastException if the layout root is not a FrameLayout.
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        finderOverlay = view.findViewById(R.id.finder_view);
        barcodesPolygonView = view.findViewById(R.id.barcodes_polygon_view);
    }

    public static ScannerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since the view is added to it by
        // hand.
        View view = inflater.inflate(R.layout.gallero_barcode_scanner_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ScannerLayoutBinding(view);
    }
}
