package navigation

import android.os.Parcelable
import androidx.compose.runtime.Composable
import app.events.RouteParams

/**
 * The params pushed for [route], as the screen's own params type (see [RouteParams.getRouteParams]);
 * a value of another type throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Parcelable> getRouteParams(route: String): T = RouteParams.getRouteParams(route) as T

/** The same read with the route as receiver. */
@JvmName("getRouteParamsOf")
@Composable
fun <T : Parcelable> String.getRouteParams(): T = getRouteParams(this)

/** The params pushed for [route] untyped; callers cast them to their screen's params. */
@Composable
fun routeParams(route: String): Parcelable = RouteParams.getRouteParams(route)

@Composable
fun provideRouteParams(route: String): Parcelable = RouteParams.getRouteParams(route)
