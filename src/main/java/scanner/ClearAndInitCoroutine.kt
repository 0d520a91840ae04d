/*
 * Clears the edited document's earlier changes when the params ask for it, then initializes its
 * name from the scanner source.
 */
package scanner

import com.quarinix.domain.document.DocumentSource

internal suspend fun ScannerMiddleware.ClearAndInitCoroutine() {
    if (params.clearPreviousDocument) {
        editedDocumentGateway.clearChanges()
    }
    editedDocumentContentGateway.initName(DocumentSource.Scanner)
}
