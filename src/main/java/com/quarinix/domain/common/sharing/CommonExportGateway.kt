/*
 * Suspending contract that turns a text string into a PrepareTextResult.
 */
package com.quarinix.domain.common.sharing

interface CommonExportGateway {
    suspend fun prepareText(text: String): PrepareTextResult
}
