/*
 * Letter's ratio is 8.5/11 ≈ 0.77, or ≈ 1.29 when not vertical.
 */
@file:JvmName("PageKt")

package com.quarinix.domain.document.page

/**
 * Original gives NaN (0/0).
 */
val PageFormat.ratio: Float get() = width / height

fun PageFormat.ratio(isVertical: Boolean = true) = if (isVertical) ratio else 1 / ratio
