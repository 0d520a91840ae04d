/*
 * Binds the document scanner screen's root frame and camera view, either from an existing view
 * through bind or by inflating the layout; both inflate overloads end in bind, so the lookups
 * happen in one place.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

/**
 * View binding of the document scanner activity (layout gallero_activity_document_scanner).
 */
public final class DocumentScannerCameraBinding {
    public final FrameLayout root;
    public final DocumentScannerCameraView cameraView;

    public DocumentScannerCameraBinding(FrameLayout root, DocumentScannerCameraView cameraView) {
        this.root = root;
        this.cameraView = cameraView;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DocumentScannerCameraBinding bind(View view) {
        return new DocumentScannerCameraBinding((FrameLayout) view, view.findViewById(R.id.camera_view));
    }

    public static DocumentScannerCameraBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the caller adds the returned root itself, for example as the
        // activity's content.
        return inflate(inflater, null, false);
    }

    public static DocumentScannerCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching is done by hand
        // below, so parent must be non-null whenever attachToParent is true.
        View view = inflater.inflate(R.layout.gallero_activity_document_scanner, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
