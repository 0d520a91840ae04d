/*
 * Names ending in .jpg map to image/jpeg; every other name maps to application/pdf.
 */
package io.gallero.sdk.util.thread

object MimeUtils {
    @JvmStatic
    fun getMimeByName(name: String): String {
        return if (name.endsWith(".jpg"))
            "image/jpeg"
        else
            "application/pdf"
    }
}
