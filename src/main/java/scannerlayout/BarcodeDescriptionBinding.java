package scannerlayout;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of the barcode camera view's description (layout gallero_barcode_description). */
public final class BarcodeDescriptionBinding {
    public final ConstraintLayout root;
    public final TextView hintText;

    public BarcodeDescriptionBinding(ConstraintLayout root, TextView hintText) {
        this.root = root;
        this.hintText = hintText;
    }
}
