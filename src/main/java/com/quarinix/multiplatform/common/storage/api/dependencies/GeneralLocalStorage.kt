/*
 * Joins the read and write storage contracts under one query type and one entity type.
 */
package com.quarinix.multiplatform.common.storage.api.dependencies

interface GeneralLocalStorage<Q, E> : GeneralLocalReadStorage<Q, E>, GeneralLocalWriteStorage<Q, E>
