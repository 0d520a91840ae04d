/*
 * Combines three streams into one epic output: preference values read from the data store, actions
 * run through DataStoreActionCoroutine as side effects, and actions handled by
 * LatestActionTransform. Because transformLatest is used there, a newer action cancels that
 * transform's unfinished work for the older one.
 */
package scanner

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.camera2.ScannerState
import common.LatestActionTransform
import effects.asSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import app.mvi.Epic

class DataStoreMiddleware(
    private val dataStore: DataStore<Preferences>,
) : Epic<ScannerState> {

    override fun act(states: Flow<ScannerState>, actions: Flow<Any?>): Flow<Any?> {
        val key = preferenceKey
        // Stored value of the preference, read from the data store
        val storedValues = dataStore.data.map { it[key] }
        // merge collects all three streams at once, so their emissions interleave in the order
        // they arrive.
        return merge(
            TransformedFlow(storedValues, 3),
            TransformedFlow(actions, 4)
                .onEach(DataStoreActionCoroutine(this, null))
                .asSideEffect(),
            TransformedFlow(actions, 2)
                .transformLatest(LatestActionTransform(3, 2, null))
        )
    }
}
