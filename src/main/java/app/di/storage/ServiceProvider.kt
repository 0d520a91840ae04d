package app.di.storage

import android.app.Application
import android.content.SharedPreferences
import blobstore.BlobsStorage
import app.di5.Provider
import sdk.EffectFactory

/**
 * The SDK component's service bindings: 2 the blob records (BlobsStorage), any other kind the
 * SapManager that GalleroSDKInitializer set up. Kinds 0 (ContextComponent) and 1 (BitmapBinarizer)
 * have classes in no file.
 */
class ServiceProvider(
    private val module: ScannerSettingsHolder,
    private val provider: Provider,
    private val kind: Int,
) : Provider {

    /**
     * Each call asks the provider again; a value of the wrong type for this kind throws
     * ClassCastException.
     */
    override fun get(): Any = when (kind) {
        2 -> BlobsStorage(provider.get() as SharedPreferences)
        else -> { provider.get() as Application; module.javaClass; EffectFactory.sapManager() }
    }
}
