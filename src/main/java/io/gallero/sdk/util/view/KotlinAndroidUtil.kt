/*
 * Walks a Context's ContextWrapper chain through baseContext and returns the first LifecycleOwner
 * it finds, or null.
 */
package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

fun Context.unwrapLifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.unwrapLifecycleOwner()
    else -> null
}
