/*
 * Inflates activity_text_data without attaching it to a parent and looks up its camera view once,
 * so callers reach both views through these fields.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.generictext.TextDataCameraView;

/** View binding of the text line scanner screen (layout activity_text_data). */
public final class ActivityTextDataBinding {
    public final FrameLayout root;
    public final TextDataCameraView genericTextCameraView;

    private ActivityTextDataBinding(View view) {
        // The layout's root must be a FrameLayout, or this cast throws.
        root = (FrameLayout) view;
        genericTextCameraView = view.findViewById(R.id.generic_text_camera_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityTextDataBinding inflate(LayoutInflater inflater) {
        return new ActivityTextDataBinding(inflater.inflate(R.layout.activity_text_data, null, false));
    }
}
