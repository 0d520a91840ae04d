package databinding;

import android.view.View;
import android.widget.TextView;

import com.quarinix.scanner.R;

/** The finder guidance text of the text line scanner's camera view. */
public final class DescriptionBinding {
    public final TextView finderDescription;

    private DescriptionBinding(TextView finderDescription) {
        this.finderDescription = finderDescription;
    }

    public static DescriptionBinding bind(View view) {
        return new DescriptionBinding(view.findViewById(R.id.finder_hint));
    }
}
