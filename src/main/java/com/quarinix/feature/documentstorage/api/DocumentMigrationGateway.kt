/*
 * Exposes document migration progress as a flow of nullable Float values.
 */
package com.quarinix.feature.documentstorage.api

import kotlinx.coroutines.flow.Flow as ProgressFlow

interface DocumentMigrationGateway {
    fun migrationProgress(): ProgressFlow<Float?>
}
