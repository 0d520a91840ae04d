package io.gallero.sdk.exceptions.files

import java.io.IOException

/**
 * A file or directory the SDK needs cannot be reached.
 */
open class FileAccessException(message: String?) : IOException(message)
