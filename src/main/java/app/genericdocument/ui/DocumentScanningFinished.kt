/*
 * Scanner event that carries a list of result document ids.
 */
package app.genericdocument.ui

import app.savedstate.ScannerEvent

data class DocumentScanningFinished(val resultDocumentIds: List<String>) : ScannerEvent
