package app.util2

import Zi.b_2
import Zi.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import si.r_2
import si.v_2
import si.y_2

fun logger(name: String): b_2 = c_2.d(name)

/**
 * Remembers a state whose value is produced once by running [block] to completion,
 * and again whenever one of the keys changes.
 */
@Composable
fun <T> rememberProducedState(
    key1: Any,
    key2: y_2,
    key3: Any,
    getDefault: () -> T,
    block: suspend r_2.() -> T
): MutableState<T> {
    val scope = v_2.b.current.a()
    // Including scope among the keys means a new scope also reruns block and replaces the state,
    // discarding any value written to it since.
    val state = remember(key1, key2, key3, scope) {
        // Holds the default value until block has produced its value
        mutableStateOf(getDefault())
    }
    LaunchedEffect(key1, key2, key3, scope) {
        state.value = scope.block()
    }
    return state
}
