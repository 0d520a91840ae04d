package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

interface ValueAccessor {
    val klass: KClass<*>

    suspend fun readValueAsync(key: String, dataStore: DataStore<Preferences>): Any?

    fun readFlow(tag: String, from: DataStore<Preferences>): Flow<Any?>

    suspend fun writeValue(value: Any?, key: String, dataStore: DataStore<Preferences>)

    companion object {
        /**
         * Every implementation shares this registry.
         */
        @JvmField
        val registry: StorageRegistry = StorageRegistry.INSTANCE
    }
}
