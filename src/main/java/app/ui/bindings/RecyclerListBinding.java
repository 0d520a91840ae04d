/*
 * Binds the batch barcode list screen: a CoordinatorLayout holding a RecyclerView, a bottom sheet,
 * an icon, two text views and two buttons. inflate inflates the layout without attaching it and
 * adds it to the parent only on request. It then hands each child, found by id, to the
 * constructor, and getRoot returns the CoordinatorLayout.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quarinix.scanner.R;

public final class RecyclerListBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final LinearLayout linearLayout;
    public final ImageView imageView;
    public final Button primaryButton;
    public final TextView titleView;
    public final Button secondaryButton;
    public final TextView subtitleView;
    public final RecyclerView recyclerView;

    /**
     * Root is the seventh parameter, and the two Button and two TextView parameters share types,
     * so swapping them compiles without error.
     */
    public RecyclerListBinding(Button primaryButton, Button secondaryButton, ImageView imageView, LinearLayout linearLayout, TextView titleView, TextView subtitleView, CoordinatorLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.secondaryButton = secondaryButton;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** The batch barcode list (layout gallero_batch_barcode_list). */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.gallero_batch_barcode_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Ids map to fields by position: clear goes to primaryButton, submit to secondaryButton,
        // bottom sheet to linearLayout, counter to titleView and empty to subtitleView.
        return new RecyclerListBinding(view.findViewById(R.id.batch_barcode_clear), view.findViewById(R.id.batch_barcode_submit),
                view.findViewById(R.id.batch_barcode_icon), view.findViewById(R.id.batch_barcode_bottom_sheet),
                view.findViewById(R.id.batch_barcode_counter), view.findViewById(R.id.batch_barcode_empty), (CoordinatorLayout) view,
                view.findViewById(R.id.batch_barcode_vertical_recycler_view));
    }
}
