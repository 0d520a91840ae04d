/*
 * Inflates the finder document scanner layout and resolves each child view once, in the
 * constructor, into public final fields. The inflate factory builds the view tree, adds it to the
 * parent only on request, then hands the root to the private constructor, which is the only way to
 * get an instance. The camera permission view is kept as its own nested binding rather than as a
 * plain view.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinix.scanner.R;

import io.gallero.sdk.docdetection.ui.DocumentScannerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the finder document scanner's camera view (layout
 * gallero_finder_document_scanner_view), with the views that the camera view and the activity look up.
 */
public final class SbsdkDocumentScannerWithFinderLayoutBinding {
    public final FrameLayout root;
    public final FrameLayout cameraLayout;
    public final DocumentScannerView documentScannerView;
    public final FadeAnimationView fadeAnimationView;
    public final ShutterButton shutterButton;
    public final ProgressBar progressView;
    public final CameraPermissionBinding cameraPermissionView;
    public final LinearLayout cameraTopToolbar;
    public final CancelView cancelView;
    public final ImageView errorHelpImage;
    public final CheckableFrameLayout flashButton;
    public final View topBorderView;
    public final TextView hint;

    private SbsdkDocumentScannerWithFinderLayoutBinding(View view) {
        // The layout's root must be a FrameLayout; any other root type makes this cast throw
        // ClassCastException.
        root = (FrameLayout) view;
        cameraLayout = view.findViewById(R.id.camera_layout);
        documentScannerView = view.findViewById(R.id.document_scanner_view);
        fadeAnimationView = view.findViewById(R.id.fade_animation_view);
        shutterButton = view.findViewById(R.id.shutter_button);
        progressView = view.findViewById(R.id.progress_view);
        // The permission view goes through CameraPermissionBinding.bind, so callers reach that
        // binding's fields rather than the raw view.
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelView = view.findViewById(R.id.cancel_view);
        errorHelpImage = view.findViewById(R.id.error_help_image);
        flashButton = view.findViewById(R.id.flash_button);
        topBorderView = view.findViewById(R.id.top_border_view);
        hint = view.findViewById(R.id.hint);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static SbsdkDocumentScannerWithFinderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False here lets the inflater take layout params from parent without attaching; a null
        // parent with attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.gallero_finder_document_scanner_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new SbsdkDocumentScannerWithFinderLayoutBinding(view);
    }
}
