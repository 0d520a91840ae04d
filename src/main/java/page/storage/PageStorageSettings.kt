package page.storage

import alrevia.ImageFormat

/**
 * How page images are stored: their format, the longer side of previews in pixels, and whether
 * file names carry the format's suffix.
 */
class PageStorageSettings @JvmOverloads constructor(
    val format: ImageFormat = ImageFormat.JPEG,
    val previewSize: Int = 300,
    val usePrefix: Boolean = false,
)
