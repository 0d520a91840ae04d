package com.quarinix.multiplatform.common.storage.api.dependencies

import kotlinx.coroutines.flow.Flow

interface ObservableLocalStorage<Q, E> : GeneralLocalStorage<Q, E> {

    /**
     * Flow of the entity for query, null while nothing is stored.
     */
    fun observe(query: Q): Flow<E?>
}
