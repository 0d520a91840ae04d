package preference

import kotlinx.coroutines.flow.Flow

/**
 * One preference or experiment value: read once, observed, or set.
 */
interface ExperimentVariant {
    val key: PreferenceKey

    fun asFlow(): Flow<Any?>

    suspend fun getValue(): Any?

    fun set(value: Any)

    /** Starts an experiment: resolving its value marks it started where it may start. */
    suspend fun start(): Any? = getValue()
}
