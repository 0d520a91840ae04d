/*
 * Binds one row of the batch barcode list. inflate inflates the row layout and adds it to the
 * parent only when asked. It then looks each child up by id and wraps the root and children in a
 * new binding, whose getRoot returns the row's FrameLayout.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quarinix.scanner.R;

public final class ProgressViewBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout container;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView titleView;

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

    /** One row of the batch barcode list (layout gallero_batch_barcode_item). */
    public static ProgressViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the row itself rather than the parent, which
        // the FrameLayout cast below relies on; attaching happens separately through addView.
        View view = inflater.inflate(R.layout.gallero_batch_barcode_item, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(view);
        }
        // The layout's root must be a FrameLayout, or the cast throws ClassCastException.
        return new ProgressViewBinding((FrameLayout) view, view.findViewById(R.id.batch_barcode_swipeable),
                view.findViewById(R.id.batch_barcode_image), view.findViewById(R.id.batch_barcode_progress),
                view.findViewById(R.id.batch_barcode_item_title), view.findViewById(R.id.batch_barcode_item_subtitle));
    }
}
