/*
 * Parcelable call error that carries only an optional message.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import kotlinx.parcelize.Parcelize

@Parcelize data class LocalCallError(
    override val message: String? = null,
) : CallError()
