package app.mvi

/**
 * Takes the screen's [Action]s; view models pass them on to their store.
 */
fun interface ActionDispatcher {
    fun dispatch(action: Action)
}
