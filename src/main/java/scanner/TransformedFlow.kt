package scanner

import app.camera2.StartScanningAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * The part of an epic's [source] that a scanner epic reacts to, chosen by [kind]: 5 is the action
 * a new scanner store starts with.
 */
@Suppress("FunctionName")
internal fun TransformedFlow(source: Flow<Any?>, kind: Int): Flow<Any?> = when (kind) {
    5 -> source.filter { it === StartScanningAction.INSTANCE }
    else -> throw IllegalArgumentException("Unknown flow $kind")
}
