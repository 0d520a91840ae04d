package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/**
 * Thrown when a directory for the SDK's blobs (trained data and the like) cannot be made.
 */
class BlobsDirectoryException(message: String) : IOException(message)
