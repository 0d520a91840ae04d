/*
 * Holds the options for opening the rating sheet; force defaults to false.
 */
package com.quarinix.feature.ratingbar.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RatingBarParams(
    val force: Boolean = false,
) : Parcelable
