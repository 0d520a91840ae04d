/*
 * Holds a ConstraintLayout root and a single TextView; it has no inflate method, and getRoot
 * returns the root for the ViewBinding contract.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView textView;

    public TextOnlyBinding(ConstraintLayout root, TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
