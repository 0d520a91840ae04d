/*
 * Inflates generic_document_field_list and looks up its child views once, so callers reach them
 * through the binding's fields.
 */
package genericdocumentbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinix.scanner.R;

/**
 * View binding of the generic document field list (layout generic_document_field_list): a bottom
 * sheet with its title, field count, field list and clear and submit buttons.
 */
public final class FieldListBinding {
    public final View root;
    public final View bottomSheet;
    public final TextView title;
    public final TextView countText;
    public final RecyclerView list;
    public final Button clearButton;
    public final Button submitButton;

    /**
     * The constructor is private, so inflate() is the only way to get a binding.
     */
    private FieldListBinding(View view) {
        root = view;
        // A lookup gives null when the layout lacks that id; nothing checks it here, so the
        // failure shows up where the field is used.
        bottomSheet = view.findViewById(R.id.bottom_sheet);
        title = view.findViewById(R.id.title);
        countText = view.findViewById(R.id.count_text);
        list = view.findViewById(R.id.list);
        clearButton = view.findViewById(R.id.clear_button);
        submitButton = view.findViewById(R.id.submit_button);
    }

    public View getRoot() {
        return root;
    }

    public static FieldListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed without attaching, so it supplies the root's layout params. The
        // view is then added by hand only when asked; a null parent with attachToParent true fails
        // at addView.
        View view = inflater.inflate(R.layout.generic_document_field_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FieldListBinding(view);
    }
}
