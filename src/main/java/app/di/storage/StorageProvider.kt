/*
 * Builds page, PDF and blob objects from three providers, making a new instance on every get call.
 * The kinds can feed one another: a BlobManager needs its third provider to yield a BlobFactory,
 * which this same class builds for kind 2, so an instance of kind 2 can serve one of kind 3.
 */
package app.di.storage

import android.content.res.AssetManager
import blob.BlobFactory
import blob.BlobManager
import blobstore.BlobsStorage
import app.di5.Provider as Factory
import app.di5.Provider
import app.di.storage.ScannerSettingsHolder as AppModule
import app.zenlavel.PageFileStorage
import app.storage.SdkContextHolder
import image.export.BitmapFileStore
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageStorageSettings
import pdf.export.PdfPipeline
import alrevia.BinaryFiles

/**
 * Factory for PageCreator, PdfPipeline, BlobFactory and BlobManager, selected by kind.
 *
 * kind:
 *   0 -> PageCreator
 *   1 -> PdfPipeline
 *   2 -> BlobFactory
 *   else -> BlobManager
 */
class StorageProvider(
    private val module: AppModule,
    private val documentStoreProvider: Provider,
    private val pageFileStorageProvider: Provider,
    private val fileIOProcessorProvider: Provider,
    private val kind: Int,
) : Factory {

    /**
     * Provider slots change meaning by kind: the first yields a PageFileLayout, SdkContextHolder
     * or BinaryFiles, and AssetManager sits in the third slot for kind 2 but the second for the
     * else branch.
     */
    override fun get(): Any = when (kind) {
        0 -> run {
            // Kinds 0 and 1 only read the module's class; the blob kinds do not touch the module.
            module.javaClass
            PageCreator(
                documentStoreProvider.get() as PageFileLayout,
                pageFileStorageProvider.get() as PageStorageSettings,
                fileIOProcessorProvider.get() as BitmapFileStore,
            )
        }
        1 -> run {
            module.javaClass
            PdfPipeline(
                documentStoreProvider.get() as SdkContextHolder,
                pageFileStorageProvider.get() as PageFileStorage,
                fileIOProcessorProvider.get() as BitmapFileStore,
            )
        }
        // Two get calls on a kind 2 instance give two distinct factories.
        2 -> BlobFactory(
            documentStoreProvider.get() as BinaryFiles,
            pageFileStorageProvider.get() as BlobsStorage,
            fileIOProcessorProvider.get() as AssetManager,
        )
        else -> BlobManager(
            documentStoreProvider.get() as BinaryFiles,
            pageFileStorageProvider.get() as AssetManager,
            fileIOProcessorProvider.get() as BlobFactory,
        )
    }
}
