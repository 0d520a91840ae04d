package com.quarinix.feature.importfrom.api

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat

internal fun Intent.toImportFromExternalSource(): ImportFromExternalSource? {
    val uri = getData() ?: run {
        // Falls back to EXTRA_STREAM only when getData() is null; with neither present there is
        // nothing to import, so this returns null.
        val uri = IntentCompat.getParcelableExtra(this, Intent.EXTRA_STREAM, Uri::class.java) ?: return null
        uri
    }
    // The MIME type decides the result: exactly "application/pdf" or any "image/" prefix. Any
    // other type, or a null type, yields null even when a URI was found.
    return when {
        getType() == "application/pdf" -> {
            ImportFromExternalSource(
                type = ImportFromExternalSource.Type.Pdf,
                uri = uri,
            )
        }
        getType()?.startsWith("image/") == true -> {
            ImportFromExternalSource(
                type = ImportFromExternalSource.Type.Image,
                uri = uri,
            )
        }
        else -> null
    }
}
