/*
 * Throws a dependency's own error when its condition fails, and sets the orientation of the
 * activity hosting a composable's context; nothing happens when no activity is found.
 */
@file:JvmName("ActivityUtilsKt")

package app.util2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import dependency.Dependency

/**
 * message() is called only after condition() returns false, and its result is thrown as is.
 */
public fun throwIfNotMet(dependency: Dependency): Unit {
    if (!dependency.condition()) throw dependency.message()
}

@Composable
public fun setSensorOrientation() {
    val context = LocalContext.current
    context.findActivity()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears; any other context
 * yields null.
 */
public tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@Composable
public fun lockPortrait() {
    val context = LocalContext.current
    context.findActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
