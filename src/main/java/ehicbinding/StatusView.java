package ehicbinding;

import android.view.View;
import android.widget.TextView;

import com.quarinix.scanner.R;

/** The finder hint and detection status texts of the health insurance card camera view. */
public final class StatusView {
    public final TextView finderHint;
    public final TextView statusTextView;

    private StatusView(TextView finderHint, TextView statusTextView) {
        this.finderHint = finderHint;
        this.statusTextView = statusTextView;
    }

    public static StatusView bind(View view) {
        return new StatusView(view.findViewById(R.id.finder_hint), view.findViewById(R.id.status_text_view));
    }
}
