/*
 * hasPayload is true exactly when payload is non-null; payloadOrNull returns payload unchanged.
 */
@file:JvmName("GeneralStoragePayloadExtensionsKt")

package com.quarinix.multiplatform.common.storage.api.entity

val <P : Any?> GeneralStoragePayload<P>.hasPayload: Boolean
	get() = payload != null

val <P : Any?> GeneralStoragePayload<P>.payloadOrNull: P?
	get() = payload
