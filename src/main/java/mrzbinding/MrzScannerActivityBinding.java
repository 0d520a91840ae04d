/*
 * Inflates the MRZ scanner screen and keeps its FrameLayout root and MRZ camera view in fields.
 */
package mrzbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.mrz.MRZCameraView;

/** View binding of the MRZ scanner screen (layout mrz_scanner_activity). */
public final class MrzScannerActivityBinding {
    public final FrameLayout root;
    public final MRZCameraView mrzCameraView;

    private MrzScannerActivityBinding(View view) {
        root = (FrameLayout) view;
        mrzCameraView = view.findViewById(R.id.mrz_camera_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static MrzScannerActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and the
        // caller supplies params when placing the root.
        return new MrzScannerActivityBinding(inflater.inflate(R.layout.mrz_scanner_activity, null, false));
    }
}
