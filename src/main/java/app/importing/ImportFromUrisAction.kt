/*
 * Action carrying a list of Uri values; nothing here rejects an empty list.
 */
package app.importing

import android.net.Uri
import app.mvi.Action

class ImportFromUrisAction(
    val uris: List<Uri>,
) : Action
