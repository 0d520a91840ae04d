/*
 * Finds the finder hint text in a given view by id through bind and keeps it as a final field; a
 * view without finder_hint yields a null field.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.quarinix.scanner.R;

/** The finder guidance text of the VIN scanner's camera view. */
public final class VinScannerDescriptionBinding {
    public final TextView finderHintTextView;

    private VinScannerDescriptionBinding(TextView finderHintTextView) {
        this.finderHintTextView = finderHintTextView;
    }

    public static VinScannerDescriptionBinding bind(View view) {
        return new VinScannerDescriptionBinding(view.findViewById(R.id.finder_hint));
    }
}
