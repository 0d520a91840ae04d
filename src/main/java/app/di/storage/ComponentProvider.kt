/*
 * Builds one of two objects on demand, chosen by the kind fixed at construction: a
 * DraftPageStorageProcessor from the owner and five providers, or a BarcodeScanningViewModel from
 * the same five providers. Every get call asks the providers again and casts their results, so a
 * wrongly bound provider throws ClassCastException only when get runs.
 */
package app.di.storage

import app.barcode.scanning.BarcodeScanningViewModel
import app.barcode.scanning.ChannelHolder
import app.flow6.Constants as DispatchersProvider
import app.di5.Provider as Factory
import app.di5.Provider
import app.di.storage.ScannerSettingsHolder as AppModule
import app.zenlavel.PageStorage
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import app.barcode2.FrameDecoder
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import app.zenlavel.PageStorage as DraftPageStorage
import page.draft.DraftPageStorageProcessor
import page.storage.PageStorageSettings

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
     * Kind 1 builds the page processor, kind 0 throws an AssertionError carrying the kind, and any
     * other value, negatives included, builds the view model.
     */
    override fun get(): Any = when (kind) {
        // WAITS: export.pdf.PdfExportContext over the blob manager, PDF pipeline, SapManager and
        // OCR settings; its renderer (pdf.render.PdfRenderer2) is in no file.
        0 -> throw AssertionError(kind)
        // Arguments run left to right, so a non-ScannerSettingsHolder owner fails its cast before
        // any provider is asked; the second and third results are both cast to PageStorage, one
        // through an alias.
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
            // Only the module's class is read; the module plays no other part in the returned
            // processor.
            module.javaClass
            return DraftPageStorageProcessor(detector, draftStorage, mainStorage, settings, fileIO)
        }
    }
}
