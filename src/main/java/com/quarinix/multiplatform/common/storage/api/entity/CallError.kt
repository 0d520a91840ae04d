/*
 * Sealed root of the call failure types, each exposing an optional message.
 */
package com.quarinix.multiplatform.common.storage.api.entity

import app.flow6.Shareable

sealed class CallError: Shareable {
    abstract val message: String?
}
