/*
 * Action holding a Uri and an int index, compared by identity only.
 */
package app.camera2;

import android.net.Uri;

import app.mvi.Action;

public final class ImportUriAction implements Action {
    public final Uri uri;
    public final int index;

    public ImportUriAction(Uri uri, int index) {
        this.uri = uri;
        this.index = index;
    }
}
