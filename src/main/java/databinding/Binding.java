/*
 * Holds direct references to the views of one inflated camera layout, each looked up once by id so
 * callers avoid repeated findViewById. Instances are made only through bind, which expects the
 * layout's root view. The camera permission part is reached through its own nested binding, built
 * from its included view.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the medical certificate camera view (layout brariren_scanner_fragment): the
 * camera with its fade, the finder with its scan line and guidance text, the top bar with cancel and flash, the
 * hint, the shutter, the progress view and the permission view.
 */
public final class Binding {
    /**
     * The cast requires the view given to bind to be a FrameLayout; any other root fails with
     * ClassCastException.
     */
    public final FrameLayout root;
    public final GalleroCameraContainerView galleroCameraView;
    public final FadeAnimationView fadeAnimationView;
    public final ConstraintLayout overlayContainer;
    public final FinderOverlayView finderOverlay;
    public final View innerFinder;
    public final ImageView finderLineImage;
    public final ViewGroup guidanceContainer;
    public final TextView userGuidanceText;
    public final Toolbar cameraTopToolbar;
    public final TextView cancelButton;
    public final CheckableFrameLayout flashButton;
    public final CheckableImageButton topBarIcon;
    public final TextView hint;
    public final ShutterButton shutterButton;
    public final ProgressBar progressView;
    public final CameraPermissionBinding cameraPermissionView;

    private Binding(View view) {
        root = (FrameLayout) view;
        // findViewById returns null for an id absent from the given layout, so these fields are
        // non-null only when the layout has each id.
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        fadeAnimationView = view.findViewById(R.id.fade_animation_view);
        overlayContainer = view.findViewById(R.id.overlay_container);
        finderOverlay = view.findViewById(R.id.finder_view);
        innerFinder = view.findViewById(R.id.inner_finder);
        finderLineImage = view.findViewById(R.id.finder_line_image);
        guidanceContainer = view.findViewById(R.id.guidance_container);
        userGuidanceText = view.findViewById(R.id.user_guidance_text);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelButton = view.findViewById(R.id.cancel_button);
        flashButton = view.findViewById(R.id.flash_button);
        topBarIcon = view.findViewById(R.id.top_bar_icon);
        hint = view.findViewById(R.id.hint);
        shutterButton = view.findViewById(R.id.shutter_button);
        progressView = view.findViewById(R.id.progress_view);
        // The permission view's children are reached through this nested binding rather than as
        // fields of this class.
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    /**
     * Each call builds a new Binding and repeats every lookup, so callers keep the instance rather
     * than binding the same view again.
     */
    public static Binding bind(View view) {
        return new Binding(view);
    }
}
