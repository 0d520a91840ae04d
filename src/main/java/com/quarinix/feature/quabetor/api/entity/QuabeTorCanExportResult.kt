/*
 * An export-permission result: either a bare Error, or Ok carrying a canExport flag.
 */
package com.quarinix.feature.quabetor.api.entity

sealed class QuabeTorCanExportResult {

    data object Error : QuabeTorCanExportResult()

    data class Ok(
        val canExport: Boolean,
    ) : QuabeTorCanExportResult()
}
