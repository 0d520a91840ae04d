/*
 * Inflates the text line scanner camera layout and finds its camera, zoom finder overlay, word box
 * preview, toolbar, and cancel and flash controls by id in the private constructor. The nested
 * permission view gets its own binding through CameraPermissionBinding.bind, so its children are
 * reached through cameraPermissionView rather than from this root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.ZoomFinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.generictext.WordBoxPreviewView;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the text line scanner's camera view (layout gallero_text_data_camera_view):
 * the camera, its finder overlay and word box preview, the top bar with cancel and flash, and the
 * permission view.
 */
public final class TextDataBinding {
    public final FrameLayout root;
    public final GalleroCameraXView galleroCameraView;
    public final ZoomFinderOverlayView finderOverlay;
    public final WordBoxPreviewView wordboxPreview;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableImageButton flashButton;
    public final CameraPermissionBinding cameraPermissionView;

    private TextDataBinding(View view) {
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        finderOverlay = view.findViewById(R.id.finder_view);
        wordboxPreview = view.findViewById(R.id.wordbox_preview);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelView = view.findViewById(R.id.cancel_view);
        flashButton = view.findViewById(R.id.flash_button);
        // bind receives whichever view has the camera_permission_view id; if the layout lacks it,
        // bind is handed null.
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static TextDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below, so the binding is built
        // the same way in both cases, and a null parent with attachToParent true throws.
        View view = inflater.inflate(R.layout.gallero_text_data_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new TextDataBinding(view);
    }
}
