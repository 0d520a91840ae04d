/*
 * Keeps typed references to the views of the document scanner's camera layout, so each view is
 * looked up once. bind walks an already inflated root with one findViewById per field, plus a
 * nested permission binding, and passes the results to the constructor. inflate creates the layout
 * first and then calls bind. The fields are final and set only in the constructor, so a binding
 * reflects the hierarchy as it was at bind time.
 */
package cameraview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the document scanner's camera view (layout gallero_document_scanner_camera_view),
 * with the views that the camera view and the activity look up.
 */
public final class DocumentScannerCameraViewBinding {
    /**
     * The root view passed to bind, cast to FrameLayout; getRoot returns this same object.
     */
    public final FrameLayout rootLayout;
    public final FrameLayout cameraContainer;
    public final GalleroCameraXView camera;
    public final PolygonView polygonView;
    public final LinearLayout topBar;
    /**
     * Each top-bar toggle is a checkable frame with its own icon view and label view.
     */
    public final CheckableFrameLayout flashBtn;
    public final ImageView flashIcon;
    public final TextView flashButtonText;
    public final CheckableFrameLayout multiPageBtn;
    public final ImageView multiPageIcon;
    public final TextView multiPageButton;
    public final CheckableFrameLayout autoSnapBtn;
    public final ImageView autoSnapIcon;
    public final TextView autoSnapButton;
    public final TextView userGuidance;
    public final FrameLayout bottomBar;
    public final Button cancelButton;
    public final ShutterButton shutterButton;
    public final ProgressBar shutterProgressIndicator;
    public final Button bottomButton;
    /**
     * A nested binding over the included permission view, built by that binding's own bind.
     */
    public final CameraPermissionBinding cameraPermissionView;

    /**
     * Stores the views as given, with no checks; bind passes them in this parameter order.
     */
    public DocumentScannerCameraViewBinding(FrameLayout rootLayout, FrameLayout cameraContainer, GalleroCameraXView camera, PolygonView polygonView, LinearLayout topBar, CheckableFrameLayout flashBtn, ImageView flashIcon, TextView flashButtonText, CheckableFrameLayout multiPageBtn, ImageView multiPageIcon, TextView multiPageButton, CheckableFrameLayout autoSnapBtn, ImageView autoSnapIcon, TextView autoSnapButton, TextView userGuidance, FrameLayout bottomBar, Button cancelButton, ShutterButton shutterButton, ProgressBar shutterProgressIndicator, Button bottomButton, CameraPermissionBinding cameraPermissionView) {
        this.rootLayout = rootLayout;
        this.cameraContainer = cameraContainer;
        this.camera = camera;
        this.polygonView = polygonView;
        this.topBar = topBar;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        this.flashButtonText = flashButtonText;
        this.multiPageBtn = multiPageBtn;
        this.multiPageIcon = multiPageIcon;
        this.multiPageButton = multiPageButton;
        this.autoSnapBtn = autoSnapBtn;
        this.autoSnapIcon = autoSnapIcon;
        this.autoSnapButton = autoSnapButton;
        this.userGuidance = userGuidance;
        this.bottomBar = bottomBar;
        this.cancelButton = cancelButton;
        this.shutterButton = shutterButton;
        this.shutterProgressIndicator = shutterProgressIndicator;
        this.bottomButton = bottomButton;
        this.cameraPermissionView = cameraPermissionView;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root must be a FrameLayout or the cast throws ClassCastException. Each findViewById
     * infers its type from the matching constructor parameter, so an id on a view of another class
     * also throws here. An id missing from the hierarchy leaves that field null.
     */
    public static DocumentScannerCameraViewBinding bind(View view) {
        // The arguments follow the constructor's order. Swapping two of the same declared type,
        // such as two TextViews, would still compile but bind the wrong views.
        return new DocumentScannerCameraViewBinding(
                (FrameLayout) view,
                view.findViewById(R.id.camera_container),
                view.findViewById(R.id.camera),
                view.findViewById(R.id.polygon_view),
                view.findViewById(R.id.top_bar),
                view.findViewById(R.id.flash_btn),
                view.findViewById(R.id.flash_icon),
                view.findViewById(R.id.flash_button_text),
                view.findViewById(R.id.multi_page_btn),
                view.findViewById(R.id.multi_page_icon),
                view.findViewById(R.id.multi_page_button),
                view.findViewById(R.id.auto_snap_btn),
                view.findViewById(R.id.auto_snap_icon),
                view.findViewById(R.id.auto_snap_button),
                view.findViewById(R.id.user_guidance),
                view.findViewById(R.id.bottom_bar),
                view.findViewById(R.id.cancel_button),
                view.findViewById(R.id.shutter_button),
                view.findViewById(R.id.shutter_progress_indicator),
                view.findViewById(R.id.bottom_button),
                CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view)));
    }

    public static DocumentScannerCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than parent. A non-null parent still supplies the root's layout params.
        View view = inflater.inflate(R.layout.gallero_document_scanner_camera_view, parent, false);
        if (attachToParent) {
            // Reached only when attaching, so parent must then be non-null.
            parent.addView(view);
        }
        // findViewById searches only the inflated subtree, so the lookups find the same views
        // whether or not the view was attached.
        return bind(view);
    }
}
