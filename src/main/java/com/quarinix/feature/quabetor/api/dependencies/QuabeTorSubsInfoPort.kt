/*
 * A suspending check of export permission, which returns a QuabeTorCanExportResult.
 */
package com.quarinix.feature.quabetor.api.dependencies

import com.quarinix.feature.quabetor.api.entity.QuabeTorCanExportResult

interface QuabeTorSubsInfoPort {
    suspend fun canExport(): QuabeTorCanExportResult
}
