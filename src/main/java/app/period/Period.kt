/*
 * Pairs an integer amount with a PeriodUnit so it can be passed between Android components as a
 * Parcelable.
 */
package app.period

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Period(val value: Int, val unit: PeriodUnit) : Parcelable
