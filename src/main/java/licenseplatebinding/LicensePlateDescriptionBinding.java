/*
 * Wraps the finder hint TextView found under the given view; bind looks it up by id, and the field
 * is null when that id is absent.
 */
package licenseplatebinding;

import android.view.View;
import android.widget.TextView;

import com.quarinix.scanner.R;

/** The finder hint of the licence plate camera view. */
public final class LicensePlateDescriptionBinding {
    public final TextView finderHint;

    private LicensePlateDescriptionBinding(TextView finderHint) {
        this.finderHint = finderHint;
    }

    public static LicensePlateDescriptionBinding bind(View view) {
        return new LicensePlateDescriptionBinding(view.findViewById(R.id.finder_hint));
    }
}
