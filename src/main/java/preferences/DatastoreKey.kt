package preferences

import androidx.datastore.preferences.core.Preferences

/** Key of a text record in the preferences DataStore. */
typealias DatastoreKey = Preferences.Key<String>
