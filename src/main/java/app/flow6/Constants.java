package app.flow6;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Fields of an interface are implicitly public, static and final.
 */
public interface Constants {
    int DEFAULT_VALUE = 0;

    /** Dispatcher for I/O work (network, storage); Kotlin callers read it as dispatchers.io. */
    default CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }
}
