/*
 * Maps a response to a payload by way of the entity, so implementers supply responseToEntity and
 * entityToPayload and get responseToPayload for free.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

interface GeneralDataMapper<P, R, E> : GeneralNetworkDataMapper<P, R>, GeneralLocalDataMapper<P, E> {

    fun responseToEntity(response: R): E

    override fun responseToPayload(response: R): P {
        return entityToPayload(responseToEntity(response))
    }
}
