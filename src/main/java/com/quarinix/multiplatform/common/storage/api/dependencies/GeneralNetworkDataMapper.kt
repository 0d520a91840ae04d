/*
 * Turns a network response into a payload; as a fun interface, it accepts lambdas.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

fun interface GeneralNetworkDataMapper<P, R> {

    fun responseToPayload(response: R): P
}
