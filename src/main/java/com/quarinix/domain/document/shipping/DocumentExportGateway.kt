package com.quarinix.domain.document.shipping

import android.net.Uri

interface DocumentExportGateway {
    suspend fun prepareJpgPages(documentId: String): List<Uri>

    /**
     * Omitting exportDpi uses printExportDpi, which is 300.
     */
    suspend fun preparePdfDocument(
        documentId: String,
        exportDpi: Int = printExportDpi,
    ): Uri
}
