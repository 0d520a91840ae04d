package datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The preferences DataStore that holds the edited document's records.
 */
typealias DocumentDataStore = DataStore<Preferences>
