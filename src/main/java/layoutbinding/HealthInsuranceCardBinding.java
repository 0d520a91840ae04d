/*
 * Inflates the health insurance card layout and keeps its FrameLayout root and camera view in
 * fields; the private constructor is reached only through inflate.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

/** View binding of the health insurance card screen (layout activity_health_insurance_card). */
public final class HealthInsuranceCardBinding {
    public final FrameLayout root;
    public final HealthInsuranceCardCameraView cameraView;

    private HealthInsuranceCardBinding(View view) {
        root = (FrameLayout) view;
        cameraView = view.findViewById(R.id.camera_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static HealthInsuranceCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent's layout params; with
        // attachToParent true, a null parent makes addView throw.
        View view = inflater.inflate(R.layout.activity_health_insurance_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new HealthInsuranceCardBinding(view);
    }
}
