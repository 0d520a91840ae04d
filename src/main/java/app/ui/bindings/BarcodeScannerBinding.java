/*
 * Holds the views of a barcode scanner screen under a ConstraintLayout root: the scanner view, a
 * toolbar, cancel controls and a nested camera-permission binding. It has no inflate method, so
 * the code that builds it must supply every view itself.
 */
package app.ui.bindings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import permissionbinding.CameraPermissionBinding;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class BarcodeScannerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CancelView cancelView;
    public final CheckableImageButton cancelIcon;
    public final CheckableFrameLayout frameLayout;
    public final BarcodeScannerView scannerView;
    public final Toolbar toolbar;
    /**
     * A nested binding rather than a view.
     */
    public final CameraPermissionBinding viewHolder;

    /**
     * The argument order differs from the field order, so callers must follow this signature, not
     * the field list.
     */
    public BarcodeScannerBinding(ConstraintLayout root, BarcodeScannerView scannerView, CameraPermissionBinding viewHolder, Toolbar toolbar, CancelView cancelView, CheckableFrameLayout frameLayout, CheckableImageButton cancelIcon) {
        this.root = root;
        this.scannerView = scannerView;
        this.viewHolder = viewHolder;
        this.toolbar = toolbar;
        this.cancelView = cancelView;
        this.frameLayout = frameLayout;
        this.cancelIcon = cancelIcon;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
