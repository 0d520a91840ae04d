/*
 * Lets the import feature get a navigation Event for the preview route without depending on that
 * route.
 */
package com.quarinix.feature.importfrom.api.dependencies

import app.events.Event

interface ImportFromNavPort {
    fun previewRoute(): Event
}
