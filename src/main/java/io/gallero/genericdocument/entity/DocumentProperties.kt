package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so this can travel in an Intent or Bundle.
 */
@Parcelize
data class DocumentProperties(
    /**
     * The default display text for the [GenericDocument] type.
     */
    val defaultDisplayText: String
) : Parcelable
