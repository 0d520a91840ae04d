/*
 * Groups experiment preference keys, each given a stored name, a default value and a KClass.
 */
package com.quarinix.domain.common

import preference.PreferenceKey
import preference.PreferenceKeyHolder

object Experiments : PreferenceKeyHolder() {
    val testRemoteExperiment = PreferenceKey("testRemoteExperiment", "group_default", String::class)

    /**
     * List::class carries no element type, so only the empty default shows that the elements are
     * Strings.
     */
    val pricing = PreferenceKey("pricingExperiment", emptyList<String>(), List::class)
}
