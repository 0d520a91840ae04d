/*
 * Holds one String experiment key, stored under the same name as its property and given its own
 * default group.
 */
package com.quarinix.domain.common

import preference.PreferenceKey
import preference.PreferenceKeyHolder

object LocalExperiments : PreferenceKeyHolder() {
    val testLocalExperiment_20_30_50 = PreferenceKey("testLocalExperiment_20_30_50", "group_default_50", String::class)
}
