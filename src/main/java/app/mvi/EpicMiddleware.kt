package app.mvi

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class EpicMiddleware(
    val epics: List<Epic<*, *>>,
) {
    val actions: MutableSharedFlow<Action> = MutableSharedFlow(
        replay = 0, // no replay: events are consumed once and not replayed
        extraBufferCapacity = 10, // holds up to 10 actions before suspending caller
        onBufferOverflow = BufferOverflow.SUSPEND // suspend when full
    )

    /**
     * The Store2 constructor sets this once; registering it with a second store throws.
     */
    var store: Store2<*>? = null
}
