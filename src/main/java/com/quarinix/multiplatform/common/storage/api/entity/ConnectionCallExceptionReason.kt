/*
 * Kinds of connection failure, parcelled by ConnectionCallError as constant names.
 */
package com.quarinix.multiplatform.common.storage.api.entity

enum class ConnectionCallExceptionReason {
    Unknown, NoConnection, ParsingError, Timeout, Cancelled
}
