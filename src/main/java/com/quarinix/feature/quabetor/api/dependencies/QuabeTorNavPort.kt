/*
 * Navigation hooks: one yields a paywall route event, and two share images or a PDF and return
 * Boolean.
 */
package com.quarinix.feature.quabetor.api.dependencies

import android.net.Uri
import app.events.Event

interface QuabeTorNavPort {
    fun paywallRoute(): Event
    fun shareImagesIntent(uris: List<Uri>, docName: String): Boolean
    fun sharePdfIntent(fileUri: Uri?, docName: String): Boolean
}
