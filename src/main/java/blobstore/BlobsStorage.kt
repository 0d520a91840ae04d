package blobstore

import android.content.SharedPreferences

/**
 * The SDK's blob records, over the SDK's shared preferences. Type only: no file calls a member of
 * it yet, so none is declared.
 */
class BlobsStorage(preferences: SharedPreferences)
