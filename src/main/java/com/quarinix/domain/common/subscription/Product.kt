/*
 * Immutable product record grouping its plans, each of which may be flagged as default.
 */
package com.quarinix.domain.common.subscription

data class Product(
    val id: String,
    val plans: List<Plan>,
) {
    data class Plan(
        val planTag: String,
        val alternativePlanTag: String?,
        val isDefault: Boolean,
    )
}
