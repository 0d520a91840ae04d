/*
 * Models a storage operation as one of three parcelable states (loading, success or error), each
 * holding a payload and a creation timestamp that defaults to the current epoch milliseconds. Only
 * Success requires a non-null payload. Error also carries a list of call errors, and its companion
 * overloads accept those errors as an array or as varargs.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable
import app.util4.AndroidUtils

/**
 * A state to describe the data layer.
 */
sealed class GeneralStorageState<out P : Shareable> : GeneralStoragePayload<P>, Shareable {

    @Parcelize
    data class Loading<out P : Shareable>(
        override val payload: P? = null,
        override val timestamp: Long = AndroidUtils.nowEpochMillis(),
    ) : GeneralStorageState<P>()

    @Parcelize
    data class Success<out P : Shareable>(
        override val payload: P,
        override val timestamp: Long = AndroidUtils.nowEpochMillis(),
    ) : GeneralStorageState<P>()

    @Parcelize
    data class Error<out P : Shareable>(
        override val payload: P?,
        val errors: List<CallError>,
        override val timestamp: Long = AndroidUtils.nowEpochMillis(),
    ) : GeneralStorageState<P>() {
        companion object {
            operator fun <P : Shareable> invoke(
                errors: Array<CallError>,
                timestamp: Long = AndroidUtils.nowEpochMillis(),
            ): Error<P> = Error(null, errors.toList(), timestamp)

            /**
             * Because errors is vararg, timestamp must be passed by name; Error(p, e1, e2) yields
             * errors listOf(e1, e2).
             */
            operator fun <P : Shareable> invoke(
                payload: P?,
                vararg errors: CallError,
                timestamp: Long = AndroidUtils.nowEpochMillis(),
            ): Error<P> = Error(payload, errors.toList(), timestamp)
        }
    }
}
