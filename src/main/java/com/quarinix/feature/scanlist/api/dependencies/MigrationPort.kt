/*
 * Lambda-friendly port that exposes migration progress as a flow whose element type is left
 * unspecified.
 */
package com.quarinix.feature.scanlist.api.dependencies

import kotlinx.coroutines.flow.Flow as j_2

fun interface MigrationPort {
    fun migrationProgress(): j_2<*>
}
