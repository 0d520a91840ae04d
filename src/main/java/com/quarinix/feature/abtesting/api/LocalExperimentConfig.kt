/*
 * Describes a locally assigned experiment as a percentile bucket inside 0..99 plus weighted
 * variants whose proportions must add up to 100. Construction throws IllegalArgumentException as
 * soon as any rule fails.
 */
package com.quarinix.feature.abtesting.api

import preference.PreferenceKey

data class LocalExperimentConfig<T>(
    val key: PreferenceKey,
    val bucket: IntRange,
    val variants: List<Variant<T>>,
) {
    init {
        require(bucket.first in 0..99) { "Min should be in range [0,99]" }
        require(bucket.last in 0..99) { "Max should be in range [0,99]" }
        require(bucket.last >= bucket.first) { "Min can't be greater than max" }
        require(variants.isNotEmpty()) { "Variants must be not empty" }
        // Example: variants of 50 and 50 pass, while 60 and 50 throw.
        require(variants.sumOf { it.proportion } == 100) {
            "Sum of variants must be equal to participants"
        }
    }

    data class Variant<T>(
        val proportion: Int,
        val value: T,
    ) {
        init {
            require(proportion in 1..100) { "Proportion must be in range [1, 100]" }
        }
    }
}
