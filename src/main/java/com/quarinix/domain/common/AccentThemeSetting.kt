/*
 * Two-state enum for the accent theme choice, which Settings.accentTheme stores with OFF as its
 * default.
 */
package com.quarinix.domain.common

enum class AccentThemeSetting {
    ON, OFF
}
