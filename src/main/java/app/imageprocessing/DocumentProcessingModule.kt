package app.imageprocessing

import app.daldelix.DraftDocumentProcessor
import app.di.storage.DocumentFactory
import app.di.storage.ContourDetectorProvider
import app.di.storage.ScannerSettingsHolder
import app.di.storage.StorageComponent
import app.documentdraft.DocumentDraftExtractor
import app.storage.DocumentFiles
import app.storage.SdkContextHolder
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageFileStorage
import app.zenlavel.PageStorage
import image.export.BitmapFileStore
import image.export.FileIOProcessorImpl
import io.gallero.pdf.PdfRenderer
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageImageProvider
import page.storage.PageStorageSettings
import pdf.export.PdfPipeline
import sdk.EffectFactory

/**
 * The SDK's document objects in the app's Koin graph, as app.screens.ServiceDefinition (17-25)
 * takes them: the SDK component (17, 18), its page image provider (19), legacy page files (20, with
 * their page storage) and contour detector (23); the document files, page layout and creator beside
 * them, the document factory, the page detection processor, the PDF image extractor of the type
 * set at SDK init, and the processing environment (24), whose composer gets its PDF renderer here
 * and whose page cleaner comes from the SDK component.
 */
val documentProcessingModule: Module = module {
    single { SdkComponentHolder(androidApplication()) }
    single { get<SdkComponentHolder>(); SdkComponentHolder.component }
    single { get<StorageComponent>().directorySettingsProvider.get() as DocumentFiles }
    single { PageStorageSettings() }
    single<BitmapFileStore> { FileIOProcessorImpl(androidApplication()) }
    single { PageFileLayout(get(), get()) }
    single { PageCreator(get(), get(), get()) }
    single { get<StorageComponent>().directoryFileStorageProvider.get() as PageImageProvider }
    single { DocumentFactory(get(), get(), get()) }
    single { ContourDetectorProvider.createContourDetector(get<StorageComponent>().module) }
    single<PdfImagesExtractor> {
        when (ScannerSettingsHolder.pdfImagesExtractorSettings?.extractorType) {
            PdfImagesExtractor.Type.PDFIUM -> PdfiumPdfImagesExtractor(get(), androidApplication())
            else -> DefaultPdfImagesExtractor(get())
        }
    }
    single { SdkContextHolder(get(), get()) }
    single { get<PageFileStorage>().directory }
    single { get<StorageComponent>().pageFileStorageProvider.get() as PageFileStorage }
    single { PageDetectionProcessor(get(), get(), get(), get()) }
    single { PdfPipeline(get(), get(), get()).apply { pdfRenderer = PdfRenderer() } }
    single {
        DocumentProcessingEnv(
            get(), get(), object : DocumentDraftExtractor {}, get(), object : DraftDocumentProcessor {}, get(),
            get<StorageComponent>().createPageStorage(), EffectFactory.sapManager(),
        )
    }
}
