/*
 * Action carrying one Uri, which may be null when dispatched.
 */
package document

import android.net.Uri
import app.mvi.Action

data class AddFilesAction(val uri: Uri?) : Action
