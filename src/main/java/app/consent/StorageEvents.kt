/*
 * Holds the shared pieces for review-on-open signals: the preferences DataStore, a main-thread
 * scope for launching and a flow of Unit signals.
 */
package app.consent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import gateway.DocumentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow

class StorageEvents(
    datastore: DataStore<Preferences>,
) : DocumentRepository {
    val dataStore = datastore
    val events: CoroutineScope = MainScope()
    /**
     * This flow has no replay or buffer, so emit waits for current subscribers, and a signal
     * emitted with none is lost.
     */
    val signals = MutableSharedFlow<Unit>()
}
