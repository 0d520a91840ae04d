/*
 * Action carrying a list of Uris, possibly empty, in a single dispatch.
 */
package document

import android.net.Uri
import app.mvi.Action

data class AddGalleryImageAction(val uris: List<Uri>) : Action
