package app.nativehandle

import android.os.Handler
import android.os.Looper

/**
 * Creates a [Handler] bound to the main looper.
 */
internal object MainHandlerFactory : () -> Handler {

    /**
     * Each call creates a new Handler on the main looper.
     */
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
