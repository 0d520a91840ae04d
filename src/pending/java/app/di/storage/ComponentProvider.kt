package app.di.storage

import app.barcode.scanning.BarcodeScanningViewModel
import app.barcode.scanning.ChannelHolder
import app.blobs.BlobManager
import app.coroutines.DispatchersProvider
import app.di5.Factory
import app.inject.Provider
import app.zenlavel.PageStorage
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import app.barcode2.FrameDecoder
import image.export.BitmapFileStore
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import page.draft.DraftPageStorage
import page.draft.DraftPageStorageProcessor
import page.storage.PageStorageSettings
import pdf.export.PdfPipeline
import pdf.render.OcrSettings
import pdf.render.PdfRenderer2
import export.pdf.PdfExportContext

/**
 * owner is read only for kind 1, where it must be an AppModule; the other kinds ignore it.
 */
class ComponentProvider(
    private val owner: Any,
    private val firstProvider: Provider,
    private val secondProvider: Provider,
    private val thirdProvider: Provider,
    private val fourthProvider: Provider,
    private val fifthProvider: Provider,
    private val kind: Int,
) : Factory {

    /**
     * The five providers are reused with a different type per kind. Each call invokes all five
     * once, first to fifth, and a wrong type throws ClassCastException.
     */
    override fun get(): Any = when (kind) {
        0 -> PdfExportContext(
            firstProvider.get() as BlobManager,
            secondProvider.get() as PdfRenderer2,
            thirdProvider.get() as PdfPipeline,
            fourthProvider.get() as SapManager,
            fifthProvider.get() as OcrSettings
        )
        // owner is cast before any provider is called, so a wrong owner fails before the providers
        // run.
        1 -> createPageProcessor(
            owner as AppModule,
            firstProvider.get() as ContourDetector,
            secondProvider.get() as DraftPageStorage,
            thirdProvider.get() as PageStorage,
            fourthProvider.get() as PageStorageSettings,
            fifthProvider.get() as BitmapFileStore,
        )
        else -> BarcodeScanningViewModel(
            firstProvider.get() as FrameDecoder,
            secondProvider.get() as ByteImageStorage,
            thirdProvider.get() as ImageStorage,
            fourthProvider.get() as ChannelHolder,
            fifthProvider.get() as DispatchersProvider
        )
    }

    companion object {
        @JvmStatic
        fun createPageProcessor(
            module: AppModule,
            detector: ContourDetector,
            draftStorage: DraftPageStorage,
            mainStorage: PageStorage,
            settings: PageStorageSettings,
            fileIO: BitmapFileStore,
        ): DraftPageStorageProcessor {
            // The module is not passed to DraftPageStorageProcessor; only the other five arguments
            // are.
            module.javaClass
            return DraftPageStorageProcessor(detector, draftStorage, mainStorage, settings, fileIO)
        }
    }
}
