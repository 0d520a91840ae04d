/*
 * Enumerates the three theme setting values: AUTO, ON and OFF.
 */
package com.quarinix.domain.common

enum class ThemeSetting {
    AUTO, ON, OFF
}
