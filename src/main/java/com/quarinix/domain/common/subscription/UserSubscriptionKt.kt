/*
 * Null-tolerant shortcuts for reading a subscription's state, exposed to Java as
 * UserSubscriptionKt.
 */
@file:JvmName("UserSubscriptionKt")

package com.quarinix.domain.common.subscription

/**
 * Expired and Inactive both yield null.
 */
val UserSubscription.details: UserSubscription.Details?
    get() = if (this is UserSubscription.Active) details else null

/**
 * A null receiver counts as not active.
 */
fun UserSubscription?.isActive(): Boolean = this is UserSubscription.Active
