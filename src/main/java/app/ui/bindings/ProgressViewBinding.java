package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a progress view with an image, a progress bar, a title and a subtitle.
 */
public final class ProgressViewBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout container;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * titleView comes before subtitleView here, while the fields declare them in the opposite
     * order.
     */
    public ProgressViewBinding(FrameLayout root, LinearLayout container, ImageView imageView, ProgressBar progressBar, TextView titleView, TextView subtitleView) {
        this.root = root;
        this.container = container;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
