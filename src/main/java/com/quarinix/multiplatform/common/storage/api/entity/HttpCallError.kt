/*
 * Network call error recording the request path, HTTP status code and an optional message.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import kotlinx.parcelize.Parcelize

@Parcelize
data class HttpCallError(
    override val path: String?,
    val httpErrorCode: Int,
    override val message: String? = null,
) : NetworkCallError()
