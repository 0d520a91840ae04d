/*
 * Single-method port, usable as a lambda, that shows or hides the fast actions.
 */
package com.quarinix.feature.scanlist.api.dependencies

fun interface FastActionsVisibilityPort {
    fun setFastActionsVisible(isVisible: Boolean)
}
