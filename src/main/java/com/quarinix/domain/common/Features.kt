/*
 * Feature flag keys; the version overlay flag defaults to false.
 */
package com.quarinix.domain.common

import preference.PreferenceKey
import preference.PreferenceKeyHolder

object Features : PreferenceKeyHolder() {
    val enableVersionOverlay = PreferenceKey("enableVersionOverlay", false, Boolean::class)
}
