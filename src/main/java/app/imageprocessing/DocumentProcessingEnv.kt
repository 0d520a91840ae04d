package app.imageprocessing

import android.content.Context
import app.documentdraft.DocumentDraftExtractor
import app.cleaning.PageCleaner
import app.daldelix.DraftDocumentProcessor
import app.storage.SdkContextHolder
import image.export.BitmapFileStore
import io.gallero.sap.SapManager
import pdf.export.PdfPipeline

/**
 * documentDraftExtractor, draftDocumentProcessor and cleaner are plain constructor parameters, not
 * properties. An instance does not keep or expose them.
 */
class DocumentProcessingEnv(
    val context: Context,
    val fileIOProcessor: BitmapFileStore,
    documentDraftExtractor: DocumentDraftExtractor,
    val documentStoreStrategy: SdkContextHolder,
    draftDocumentProcessor: DraftDocumentProcessor,
    val simpleComposer: PdfPipeline,
    cleaner: PageCleaner,
    val sapManager: SapManager,
)
