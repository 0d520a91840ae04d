/*
 * Converts a stored entity of type E into a payload of type P.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

interface GeneralLocalDataMapper<P, E> {

    fun entityToPayload(entity: E): P
}
