/*
 * Inflates the check screen's layout with no parent and keeps its root and the check camera view
 * found inside it.
 */
package checkbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.check.CheckCameraView;

/** View binding of the check screen (layout check_recognizer_activity). */
public final class CheckRecognizerBinding {
    public final FrameLayout root;
    public final CheckCameraView checkCameraView;

    private CheckRecognizerBinding(View view) {
        root = (FrameLayout) view;
        checkCameraView = view.findViewById(R.id.check_camera_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static CheckRecognizerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes produce no LayoutParams until it is
        // attached. The root must be a FrameLayout or the cast throws.
        return new CheckRecognizerBinding(inflater.inflate(R.layout.check_recognizer_activity, null, false));
    }
}
