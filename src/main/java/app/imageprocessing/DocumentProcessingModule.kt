package app.imageprocessing

import app.daldelix.DraftDocumentProcessor
import app.di.storage.DocumentFactory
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
import app.screens.ServiceDefinition
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.pdf.PdfImagesExtractor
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
 * The SDK's document objects in the app's Koin graph: the first commit's definitions
 * (app.screens.ServiceDefinition) of the SDK component (17, 18), its page image provider (19),
 * legacy page files (20, with their page storage), contour detector (23) and the PDF image
 * extractor of the type set at SDK init (25); the document files, page layout and creator beside
 * them, the document factory, the page detection processor, and the processing environment
 * (ServiceDefinition 24 waits), whose composer gets its PDF renderer here and whose page cleaner
 * comes from the SDK component.
 */
val documentProcessingModule: Module = module {
    single { ServiceDefinition(17)(this, it) as SdkComponentHolder }
    single { ServiceDefinition(18)(this, it) as StorageComponent }
    single { get<StorageComponent>().directorySettingsProvider.get() as DocumentFiles }
    single { PageStorageSettings() }
    single<BitmapFileStore> { FileIOProcessorImpl(androidApplication()) }
    single { PageFileLayout(get(), get()) }
    single { PageCreator(get(), get(), get()) }
    single { ServiceDefinition(19)(this, it) as PageImageProvider }
    single { DocumentFactory(get(), get(), get()) }
    single { ServiceDefinition(23)(this, it) as ContourDetector }
    single { ServiceDefinition(25)(this, it) as PdfImagesExtractor }
    single { SdkContextHolder(get(), get()) }
    single { get<PageFileStorage>().directory }
    single { ServiceDefinition(20)(this, it) as PageFileStorage }
    single { PageDetectionProcessor(get(), get(), get(), get()) }
    single { PdfPipeline(get(), get(), get()).apply { pdfRenderer = PdfRenderer() } }
    single {
        DocumentProcessingEnv(
            get(), get(), object : DocumentDraftExtractor {}, get(), object : DraftDocumentProcessor {}, get(),
            get<StorageComponent>().createPageStorage(), EffectFactory.sapManager(),
        )
    }
}
