/*
 * Screen parameters whose only field defaults to Unit, so SettingsScreenParams() needs no
 * arguments.
 */
package com.quarinix.feature.settings.api

data class SettingsScreenParams(
    val unit: Unit = Unit
)
