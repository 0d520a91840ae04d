package events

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

@Composable
fun <T : Parcelable> routeParams(route: String): T = getRouteParams(route)
