/*
 * Builds one of three page storage objects on each get call, chosen by kind, each from the same
 * three providers taken in order. What each provider must yield depends on the kind, so the casts
 * in get define the wiring for every kind.
 */
package app.di.storage

import app.di5.Provider
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import app.zenlavel.PageFileStorage
import image.export.BitmapFileStore
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageImageProvider
import page.draft.DraftPageFileStorage
import page.draft.DraftPageStorageProcessor

class PageStorageProvider(
    private val module: FileIOModule,
    private val draftProcessorProvider: Provider,
    private val draftStorageProvider: Provider,
    private val fileIOProcessorProvider: Provider,
    private val kind: Int,       // 0=DraftPageFileStorage, 1=PageFileStorage, else PageImageProvider
) : Provider {

    /**
     * For kind 0 the first provider must yield a DraftPageStorageProcessor, for kind 1 a
     * PageDetectionProcessor, otherwise a PageCreator; the second yields PageStorage for kinds 0
     * and 1 but PageFileLayout otherwise, and any mismatch throws ClassCastException here.
     */
    override fun get(): Any = when (kind) {
        0 -> DraftPageFileStorage(
            draftProcessorProvider.get() as DraftPageStorageProcessor,
            draftStorageProvider.get() as PageStorage,
            fileIOProcessorProvider.get() as BitmapFileStore,
        )
        1 -> PageFileStorage(
            draftProcessorProvider.get() as PageDetectionProcessor,
            draftStorageProvider.get() as PageStorage,
            fileIOProcessorProvider.get() as BitmapFileStore,
        )
        else -> PageImageProvider(
            draftProcessorProvider.get() as PageCreator,
            draftStorageProvider.get() as PageFileLayout,
            fileIOProcessorProvider.get() as BitmapFileStore,
        )
    }
}
