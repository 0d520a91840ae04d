/*
 * Wraps the finder hint TextView under the given view; bind looks it up by id and gives a null
 * field when that id is absent.
 */
package mrzbinding;

import android.view.View;
import android.widget.TextView;

import com.quarinix.scanner.R;

/** The finder hint of the MRZ camera view. */
public final class MrzDescriptionBinding {
    public final TextView finderHint;

    private MrzDescriptionBinding(TextView finderHint) {
        this.finderHint = finderHint;
    }

    public static MrzDescriptionBinding bind(View view) {
        return new MrzDescriptionBinding(view.findViewById(R.id.finder_hint));
    }
}
