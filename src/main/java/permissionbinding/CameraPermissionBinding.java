/*
 * Holds the camera permission view's root and its icon, explanation text and button, each looked
 * up once by id. inflate builds the layout, attaches it only when asked, then passes it to bind.
 */
package permissionbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinix.scanner.R;

/**
 * View binding of the camera permission view (layout gallero_camera_permission_view) that the SDK's
 * camera views show while the camera permission is missing.
 */
public final class CameraPermissionBinding {
    public final LinearLayout root;
    public final ImageView cameraPermissionIcon;
    public final TextView enableCameraExplanation;
    public final Button enableCameraButton;

    public CameraPermissionBinding(LinearLayout root, ImageView cameraPermissionIcon, TextView enableCameraExplanation, Button enableCameraButton) {
        this.root = root;
        this.cameraPermissionIcon = cameraPermissionIcon;
        this.enableCameraExplanation = enableCameraExplanation;
        this.enableCameraButton = enableCameraButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The cast throws ClassCastException if the view is not a LinearLayout, and any id the layout
     * lacks is stored as null.
     */
    public static CameraPermissionBinding bind(View view) {
        return new CameraPermissionBinding((LinearLayout) view,
                view.findViewById(R.id.camera_permission_icon),
                view.findViewById(R.id.enable_camera_explanation),
                view.findViewById(R.id.enable_camera_button));
    }

    public static CameraPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still applies the parent's layout params, and it
        // returns the inflated view rather than the parent, so bind gets the right root.
        View view = inflater.inflate(R.layout.gallero_camera_permission_view, parent, false);
        // The parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
