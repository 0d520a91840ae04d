/*
 * Provides a shared default store and a composable that wraps an action flow in an EffectSource,
 * remembered per flow, and starts two launched effects keyed on it.
 */
package app.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.storecore.Store
import app.storecore.StoreInit
import app.storecore.StoreOptions
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow

// Both option slots share one instance.
val defaultStore: Store<Nothing> = StoreOptions(false).let { options -> Store(StoreInit.initialState, options, options) }

@Composable
fun <E : ActionType> Flow<E>.rememberEffects(): EffectSource<E> {
    // Keyed on the receiver, so a new flow instance creates a new EffectSource and restarts both
    // effects below.
    val result = remember(this) { EffectSource(this) }
    // Both effects run concurrently in the composition's scope and are cancelled when result
    // changes or leaves composition.
    LaunchedEffect(result) { CollectEffects(EmptyCoroutineContext, result) }
    LaunchedEffect(result) { EffectLaunchBlock(EmptyCoroutineContext, result) }
    return result
}
