/*
 * Inflates generic_document_recognizer and keeps its root and the two SDK views found in it.
 */
package genericdocumentbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView;

/** View binding of the generic document screen (layout generic_document_recognizer): the camera view under the field list. */
public final class GenericDocumentRecognizerBinding {
    public final FrameLayout root;
    public final GenericDocumentCameraView genericDocumentCameraView;
    public final GenericDocumentFieldListView genericDocumentListView;

    private GenericDocumentRecognizerBinding(View view) {
        // The layout's root must be a FrameLayout; any other root type throws ClassCastException
        // here.
        root = (FrameLayout) view;
        genericDocumentCameraView = view.findViewById(R.id.generic_document_camera_view);
        genericDocumentListView = view.findViewById(R.id.generic_document_list_view);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static GenericDocumentRecognizerBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped, and the caller has to
        // attach the returned root itself.
        return new GenericDocumentRecognizerBinding(inflater.inflate(R.layout.generic_document_recognizer, null, false));
    }
}
