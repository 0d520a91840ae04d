/*
 * Which screen opens first; Settings.startScreen stores it, with DOCUMENTS as its default.
 */
package com.quarinix.domain.common

enum class StartScreenSetting {
    DOCUMENTS, CAMERA
}
