package app.signature3

import android.os.Parcelable
import app.mvi.Action

/**
 * This is a data class, so actions with equal signature lists compare equal.
 */
data class UpdateSignatureListAction(
    val signatures: List<Parcelable>,
) : Action
