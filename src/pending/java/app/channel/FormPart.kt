/*
 * Immutable form entry pairing a key with a typed value and its headers.
 */
package app.channel

import http.HeaderSet

data class FormPart<T: Any>(
    val key: String,
    val value: T,
    val headers: HeaderSet
)
