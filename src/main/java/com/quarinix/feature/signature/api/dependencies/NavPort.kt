/*
 * Builds the navigation Event that opens the document editor for a signature and stored document.
 */
package com.quarinix.feature.signature.api.dependencies

import app.events.Event

public interface NavPort {
    public fun documentEditorRoute(
        signatureId: String,
        documentStorageId: String,
        pageIndex: Int?
    ): Event
}
