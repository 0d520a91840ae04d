/*
 * Lists the import paths that ImportFromScreenParams can ask the screen to use.
 */
package com.quarinix.feature.importfrom.api

enum class ImportFromType {
    FromGallery,
    FromFiles,
    FromExternal,
}
