package network

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The app's preferences DataStore, as the first commit's definition bodies name it. */
typealias HttpClientFactory = DataStore<Preferences>
