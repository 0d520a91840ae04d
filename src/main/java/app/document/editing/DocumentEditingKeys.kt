package app.document.editing

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the edited document's DataStore records: under EDITED_PAGES, the id of the document whose
 * page files the edited (not yet saved) pages use.
 */
object DocumentEditingKeys {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val EDITED_PAGES = stringPreferencesKey("edited_pages") as Preferences.Key<String?>
}
