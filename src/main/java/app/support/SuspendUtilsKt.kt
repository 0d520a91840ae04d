package app.support

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads one snapshot of the data; defaultNull is returned only when the key is absent.
 */
suspend fun DataStore<Preferences>.invokeOrDefault(
    key: Preferences.Key<Boolean>,
    defaultNull: Boolean,
): Boolean = data.first()[key] ?: defaultNull


suspend fun <T> DataStore<Preferences>.invokeAndGet(key: Preferences.Key<T>): T? = data.first()[key]

infix fun Random.randomInt(range: IntRange): Int {
    // An empty range such as 5..4 has no value to pick.
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }

    val first  = range.first
    val last   = range.last

    // Shift the bounds so that the exclusive upper bound cannot overflow
    return when {
        // For 1..6 this calls nextInt(1, 7); for 5..Int.MAX_VALUE the next branch calls nextInt(4,
        // Int.MAX_VALUE) + 1.
        last < Int.MAX_VALUE -> nextInt(first, last + 1)
        first > Int.MIN_VALUE -> nextInt(first - 1, last) + 1
        else -> nextInt()
    }
}

// Flow of the value stored under key
fun <T> DataStore<Preferences>.createScope(key: Preferences.Key<T>): Flow<T?> = data.map { it[key] }

suspend fun <T> DataStore<Preferences>.sendValue(key: Preferences.Key<T>, value: T?) {
    // A null value removes the key (callers pass null to clear it).
    edit { if (value == null) it.remove(key) else it[key] = value }
}
