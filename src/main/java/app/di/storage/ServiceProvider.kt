package app.di.storage

import android.app.Application
import app.di5.Provider
import sdk.EffectFactory

/**
 * The SDK component's service bindings. Of its kinds (0 ContextComponent, 1 BitmapBinarizer,
 * 2 BlobsStorage) none has a class in any file, so only the last, the SapManager that
 * GalleroSDKInitializer set up, is built.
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
        else -> { provider.get() as Application; module.javaClass; EffectFactory.sapManager() }
    }
}
