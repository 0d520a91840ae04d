/*
 * Models the state of a stored value as Loading, Success or Error, each exposing a payload and
 * timestamp through GeneralStoragePayload. Loading and Error can still carry a payload, and Error
 * also lists the CallExceptions behind it. Timestamps default to TimeProvider.now() when an
 * instance is built, while copy() keeps the existing time unless a new one is given.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import timing.TimeProvider

sealed class GeneralStorageResult<out P>: GeneralStoragePayload<P> {
	abstract override val timestamp: Long

	data class Loading<out P>(
		override val payload: P? = null,
		override val timestamp: Long = TimeProvider.now(),
	): GeneralStorageResult<P>()

	data class Success<out P>(
		override val payload: P,
		override val timestamp: Long = TimeProvider.now(),
	): GeneralStorageResult<P>()

	data class Error<out P>(
		override val payload: P?,
		val errors: List<CallException>,
		override val timestamp: Long = TimeProvider.now(),
	): GeneralStorageResult<P>() {
		// Factories that build an Error from individual call exceptions
		companion object {
			/**
			 * Accepts a payload, such as data kept despite the failure, plus any number of
			 * exceptions, which become the errors list.
			 */
			operator fun <P> invoke(payload: P?, vararg errors: CallException, timestamp: Long = TimeProvider.now()): Error<P> = Error(
				payload = payload,
				errors = errors.asList(),
				timestamp = timestamp,
			)

			/**
			 * Same as above with a null payload; passing no exceptions gives an empty errors list.
			 */
			operator fun <P> invoke(vararg errors: CallException, timestamp: Long = TimeProvider.now()): Error<P> = Error(
				payload = null,
				errors = errors.asList(),
				timestamp = timestamp,
			)
		}
	}
}
