/*
 * Wraps a CallError as a throwable whose message is the error's toString().
 */
package com.quarinix.multiplatform.common.storage.api.entity

class CallException(val error: CallError, cause: Throwable? = null) : Exception(error.toString(), cause) {
    override fun toString(): String {
        return "CallException($error)"
    }
}
