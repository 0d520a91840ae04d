package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the actors move their work to: [io] for disk and image work. */
interface AppDispatchers {
    val io: CoroutineDispatcher

    val ioDispatcher: CoroutineDispatcher get() = io
}
