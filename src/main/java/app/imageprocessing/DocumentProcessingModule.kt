package app.imageprocessing

import app.daldelix.DraftDocumentProcessor
import app.di.storage.DocumentFactory
import app.di.storage.ScannerSettingsHolder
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
 * The SDK's document objects in the app's Koin graph, as app.screens.ServiceDefinition (19-25)
 * takes them from the SDK component: page files, the document factory, the contour detector and the
 * page detection processor (ContourDetectorProvider and PageStorageProvider's kind 1), the
 * PDF image extractor of the type set at SDK init, and the processing environment, whose composer
 * gets its PDF renderer here and whose page cleaner comes from the SDK component.
 */
val documentProcessingModule: Module = module {
    single { DocumentFiles(androidApplication(), 1) }
    single { PageStorageSettings() }
    single<BitmapFileStore> { FileIOProcessorImpl(androidApplication()) }
    single { PageFileLayout(get(), get()) }
    single { PageCreator(get(), get(), get()) }
    single { PageImageProvider(get(), get(), get()) }
    single { DocumentFactory(get(), get(), get()) }
    single { ContourDetector(ScannerSettingsHolder.contourDetectorSettings?.type ?: ContourDetector.Type.EDGE_BASED) }
    single<PdfImagesExtractor> {
        when (ScannerSettingsHolder.pdfImagesExtractorSettings?.extractorType) {
            PdfImagesExtractor.Type.PDFIUM -> PdfiumPdfImagesExtractor(get(), androidApplication())
            else -> DefaultPdfImagesExtractor(get())
        }
    }
    single { SdkContextHolder(get(), get()) }
    single { PageStorage(java.io.File(androidApplication().filesDir, "pages"), get()) }
    single { PageFileStorage(get(), get(), get()) }
    single { PageDetectionProcessor(get(), get(), get(), get()) }
    single { PdfPipeline(get(), get(), get()).apply { pdfRenderer = PdfRenderer() } }
    single {
        DocumentProcessingEnv(
            get(), get(), object : DocumentDraftExtractor {}, get(), object : DraftDocumentProcessor {}, get(),
            SdkComponentHolder(androidApplication()).let { SdkComponentHolder.component.createPageStorage() }, EffectFactory.sapManager(),
        )
    }
}
