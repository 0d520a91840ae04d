/*
 * Read view of a stored value that may be absent, plus its timestamp.
 */
package com.quarinix.multiplatform.common.storage.api.entity

interface GeneralStoragePayload<out P> {
	val payload: P?
	val timestamp: Long
}
