/*
 * Hands the scan list the document migration progress flow from DocumentMigrationGateway as is,
 * with null values passed on unchanged.
 */
package scanlist.adapters

import kotlinx.coroutines.flow.Flow as j_2

import com.quarinix.feature.documentstorage.api.DocumentMigrationGateway
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort

class MigrationAdapter(
    private val migrationGateway: DocumentMigrationGateway,
) : MigrationPort {
    override fun migrationProgress(): j_2<Float?> = migrationGateway.migrationProgress()
}
