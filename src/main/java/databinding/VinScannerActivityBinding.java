/*
 * Inflates the VIN scanner screen with no parent and keeps its root frame and camera view, found
 * once by id, for an activity to set as its content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.vin.TorlaRixCameraView;

/** View binding of the VIN scanner screen (layout vin_scanner_activity). */
public final class VinScannerActivityBinding {
    public final FrameLayout root;
    public final TorlaRixCameraView torlaRixCameraView;

    private VinScannerActivityBinding(View view) {
        root = (FrameLayout) view;
        torlaRixCameraView = view.findViewById(R.id.torla_rix_camera_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static VinScannerActivityBinding inflate(LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params until it is attached
        // elsewhere.
        return new VinScannerActivityBinding(inflater.inflate(R.layout.vin_scanner_activity, null, false));
    }
}
