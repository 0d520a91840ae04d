package com.quarinix.domain.document.shipping

import android.net.Uri

interface DocumentExportGateway {
    suspend fun prepareJpgPages(documentId: String): List<Uri>

    /**
     * Omitting exportDpi uses printExportDpi, which is 300. Null when there is nothing to export
     * or no PDF could be made.
     */
    suspend fun preparePdfDocument(
        documentId: String,
        exportDpi: Int = printExportDpi,
    ): Uri?
}
