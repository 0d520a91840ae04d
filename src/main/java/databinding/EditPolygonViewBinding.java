/*
 * Inflates the polygon editor layout and looks up its twelve child views once in the constructor,
 * so callers read the buttons, hint, progress, fade, magnifier and polygon image from final fields
 * instead of calling findViewById. Because the constructor is private, inflate is the only way to
 * build it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.MagnifierView;

/**
 * View binding of the polygon editor (layout gallero_edit_polygon_view): the page with its polygon,
 * the hint, the progress indicator, the fade and the magnifier over the page, and the buttons in the top and bottom bars.
 */
public final class EditPolygonViewBinding {
    /**
     * Typed as a plain View, so the layout root may be any view; every lookup below searches
     * beneath it.
     */
    public final View root;
    public final FrameLayout topBar;
    public final FrameLayout bottomBar;
    public final Button cancelBn;
    public final Button acceptBn;
    public final Button rotate;
    public final Button detectBn;
    public final Button resetBn;
    public final TextView hintTextView;
    public final EditPolygonImageView polygonView;
    public final ProgressBar progressView;
    public final FadeAnimationView fadeAnimation;
    public final MagnifierView magnifier;

    /**
     * Each field is set by id from the root; an id missing from the layout leaves that field null,
     * and a view of another type throws ClassCastException here.
     */
    private EditPolygonViewBinding(View root) {
        this.root = root;
        this.topBar = root.findViewById(R.id.top_bar);
        this.bottomBar = root.findViewById(R.id.bottom_bar);
        this.cancelBn = root.findViewById(R.id.cancel_bn);
        this.acceptBn = root.findViewById(R.id.accept_bn);
        this.rotate = root.findViewById(R.id.rotate);
        this.detectBn = root.findViewById(R.id.detect_bn);
        this.resetBn = root.findViewById(R.id.reset_bn);
        this.hintTextView = root.findViewById(R.id.hint_text_view);
        this.polygonView = root.findViewById(R.id.polygon_view);
        this.progressView = root.findViewById(R.id.progress_view);
        this.fadeAnimation = root.findViewById(R.id.fade_animation_view);
        this.magnifier = root.findViewById(R.id.magnifier);
    }

    public View getRoot() {
        return root;
    }

    public static EditPolygonViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root get layout params from parent;
        // addView then attaches it, which needs a non-null parent.
        View view = inflater.inflate(R.layout.gallero_edit_polygon_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new EditPolygonViewBinding(view);
    }
}
