/*
 * Parcelable arguments for opening the import screen: the import path to take and an optional
 * external source, which defaults to null.
 */
package com.quarinix.feature.importfrom.api

import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class ImportFromScreenParams(
    val importFromType: ImportFromType,
    val externalSource: ImportFromExternalSource? = null
) : Shareable
