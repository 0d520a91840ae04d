package blob

import alrevia.BinaryFiles
import android.content.res.AssetManager
import blobstore.BlobsStorage

/**
 * Makes the SDK's blobs from the app's assets into the binaries directory. Type only: no file calls
 * a member of it yet, so none is declared.
 */
class BlobFactory(binaryFiles: BinaryFiles, blobsStorage: BlobsStorage, assetManager: AssetManager)
