/*
 * Declares sharing of recognized text or a text file, each reporting a Boolean.
 */
package com.quarinix.feature.textrecognizer.api.dependencies

import java.io.File

interface SharingNavPort {
    fun shareText(text: String, documentName: String?): Boolean

    fun shareTextFile(file: File): Boolean
}
