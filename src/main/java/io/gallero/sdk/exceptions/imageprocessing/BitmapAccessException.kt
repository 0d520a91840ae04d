package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

/**
 * A page image that could not be opened or processed into a bitmap.
 */
class BitmapAccessException(message: String?) : IOException(message)
