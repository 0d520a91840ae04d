package com.quarinix.multiplatform.common.storage.api.entity

/**
 * An error happened with a network call response.
 */
sealed class NetworkCallError : CallError() {
    /**
     * Nullable, so subclasses such as HttpCallError may be built without a path.
     */
    abstract val path: String?
}
