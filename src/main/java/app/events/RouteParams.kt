package app.events

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

/**
 * Provides a CompositionLocal for passing navigation parameters through the Compose tree.
 *
 * [paramsLocal] points to the current [ParamsStorage] instance.
 */
internal object RouteParams {
    /**
     * CompositionLocal providing access to the current [ParamsStorage].
     */
    val paramsLocal =
        compositionLocalOf {
            // Fallback used when no ancestor provides a storage. It starts empty, so
            // getRouteParams throws unless params were written into this same instance.
            ParamsStorage()
        }

    /**
     * Fetches the [Parcelable] parameter for a specific route from the current [ParamsStorage].
     *
     * @param route The route key under which params were stored
     * @return The stored [Parcelable]
     * @throws IllegalArgumentException if params are missing or aren't [Parcelable]
     */
    @Composable
    @Suppress("UNUSED")
    fun getRouteParams(route: String): Parcelable =
        (
            paramsLocal.current.values[route] as? Parcelable
        ) ?: throw IllegalArgumentException("Screen requires params")
}
