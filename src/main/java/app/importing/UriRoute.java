/*
 * Action carrying one Uri, stored exactly as given, including null.
 */
package app.importing;

import android.net.Uri;

import app.mvi.Action;

public final class UriRoute implements Action {

    public final Uri uri;

    public UriRoute(Uri uri) {
        this.uri = uri;
    }
}
