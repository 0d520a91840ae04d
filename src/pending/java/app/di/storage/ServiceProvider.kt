package app.di.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.blobstore.BlobsStorage
import app.di5.Factory
import app.effects.EffectFactory
import app.inject.Provider
import app.provider.BitmapBinarizer
import app.provider.Providers
import app.support.ImageBinarizerHelper
import pdf.export.ContextComponent

class ServiceProvider(
    private val module: AppModule,
    private val provider: Provider,
    private val kind: Int,   // 0=ContextComponent, 1=BitmapBinarizer, 2=BlobsStorage, else EffectFactory
) : Factory {

    /**
     * Defaults to kind 1, so get() returns the BitmapBinarizer from
     * Providers.bitmapBinarizerProvider.
     */
    constructor(module: AppModule) : this(module, Providers.bitmapBinarizerProvider, 1)

    /**
     * Each call asks the provider again; a value of the wrong type for this kind throws
     * ClassCastException.
     */
    override fun get(): Any = when (kind) {
        // The provider is still called and cast here, although only a new ContextComponent is
        // returned.
        0 -> { provider.get() as Context; module.javaClass; ContextComponent() }
        1 -> (provider.get() as BitmapBinarizer).also { ImageBinarizerHelper.checkNotNull(it) }
        2 -> BlobsStorage(provider.get() as SharedPreferences)
        else -> { provider.get() as Application; module.javaClass; EffectFactory.create() }
    }
}
