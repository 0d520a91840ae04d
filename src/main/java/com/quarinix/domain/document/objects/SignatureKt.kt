/*
 * Default, minimum and maximum signature stroke widths, in dp.
 */
@file:JvmName("SignatureKt")

package com.quarinix.domain.document.objects

const val DEFAULT_STROKE_WIDTH_DP = 3f
const val MIN_STROKE_WIDTH_DP = 1f
const val MAX_STROKE_WIDTH_DP = 5f
