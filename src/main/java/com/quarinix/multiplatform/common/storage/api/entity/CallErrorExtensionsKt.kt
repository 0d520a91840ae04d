/*
 * Flags that test an ApiCallError's code; any other CallError subtype gives false for both.
 */
@file:JvmName("CallErrorExtensionsKt")

package com.quarinix.multiplatform.common.storage.api.entity

val CallError.isNotFound: Boolean
	get() = (this as? ApiCallError)?.code == "not_found"

val CallError.isVersionMismatch: Boolean
	get() = (this as? ApiCallError)?.code == "version_mismatch"
