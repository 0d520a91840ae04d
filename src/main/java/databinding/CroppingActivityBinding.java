/*
 * Inflates the cropping screen without a parent and keeps its root frame and polygon editor;
 * getRoot is what an activity sets as content, and editPolygonView is where the cropping is
 * edited.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

/**
 * View binding of the cropping screen (layout gallero_activity_cropping): its root and the
 * polygon editor.
 */
public final class CroppingActivityBinding {
    public final FrameLayout rootLayout;
    public final EditPolygonView editPolygonView;

    public CroppingActivityBinding(FrameLayout rootLayout, EditPolygonView editPolygonView) {
        this.rootLayout = rootLayout;
        this.editPolygonView = editPolygonView;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static CroppingActivityBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.gallero_activity_cropping, null, false);
        // With no parent, the root's layout attributes are left to whatever later attaches it; the
        // root must be a FrameLayout or the cast throws.
        return new CroppingActivityBinding((FrameLayout) view, view.findViewById(R.id.edit_polygon_view));
    }
}
