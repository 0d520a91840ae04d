package effects

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Turns a flow run for its side effects (logging, navigation) into an epic's output that hands no
 * action back to the store: the source's values are consumed and nothing is emitted.
 */
object EffectFactory {
    fun <A> create(effects: Flow<*>): Flow<A> = effects.transform { }
}
