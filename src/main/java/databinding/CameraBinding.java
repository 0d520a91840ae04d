/*
 * Inflates the finder document scanner screen once and keeps its root frame and camera view as
 * final fields, so an activity can set getRoot as its content and drive cameraView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

/**
 * View binding of the finder document scanner activity (layout gallero_activity_finder_document_scanner).
 */
public final class CameraBinding {
    public final FrameLayout root;
    public final FinderDocumentScannerCameraView cameraView;

    public CameraBinding(FrameLayout root, FinderDocumentScannerCameraView cameraView) {
        this.root = root;
        this.cameraView = cameraView;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static CameraBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.gallero_activity_finder_document_scanner, null, false);
        // The cast throws if the layout root is not a FrameLayout, and a layout without
        // camera_view leaves cameraView null.
        return new CameraBinding((FrameLayout) view, view.findViewById(R.id.camera_view));
    }
}
