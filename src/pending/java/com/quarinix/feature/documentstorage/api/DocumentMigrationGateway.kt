package com.quarinix.feature.documentstorage.api

import app.documents.flow.ProgressFlow

/**
 * Progress is observed through the returned flow, not queried once.
 */
interface DocumentMigrationGateway {
    fun migrationProgress(): ProgressFlow
}
