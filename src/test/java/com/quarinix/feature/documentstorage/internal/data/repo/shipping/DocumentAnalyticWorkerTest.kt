/*
 * Runs DocumentAnalyticWorker the way WorkManager would, by building its WorkerParameters by hand
 * and asking the app's DocumentAnalyticWorkerFactory for the worker. It then calls doWork
 * directly. The worker reads the document and its analytic row from Room, gets a PDF from the
 * export gateway and uploads it to the fake server of WebApiFixture. The test shows that nothing
 * is sent while the sendDocumentToAnalytics setting is off, that a run with no document id sends
 * the stored document once the setting is on, and that a document marked uploaded is not sent
 * again.
 */
package com.quarinix.feature.documentstorage.internal.data.repo.shipping

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.document.export.DocumentAnalyticWorkerFactory
import app.document.export.buildInputData
import app.document2.DocumentAnalyticDao
import app.document2.DocumentAnalyticEntity
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.flow6.Constants
import app.preferences.InMemoryPropertyProvider
import com.quarinix.domain.common.Settings
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.scanner.data.network.WebApiFixture
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentAnalyticWorkerTest {
    private val fixture = WebApiFixture()
    private val koin = startKoin {
        modules(module { single<Context> { fixture.context } } + documentStorageModules)
    }.koin
    /**
     * A minimal PDF whose bytes the server must receive unchanged.
     */
    private val pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".toByteArray()

    // The export side belongs to the document part; here it hands over a PDF file it wrote.
    private val exportGateway = object : DocumentExportGateway {
        // Any call to the JPG export fails the test.
        override suspend fun prepareJpgPages(documentId: String): List<Uri> = error("not used")

        // The PDF is written to the cache directory under the document id, and its file Uri is
        // handed back as the export.
        override suspend fun preparePdfDocument(documentId: String, exportDpi: Int): Uri {
            val file = File(fixture.context.cacheDir, "$documentId.pdf").apply { writeBytes(pdf) }
            return Uri.fromFile(file)
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped before the fixture that its HTTP client and context come from is closed.
        stopKoin()
        fixture.close()
    }

    /** Runs the work WorkManager would run for this input, made by the app's worker factory. */
    private suspend fun runWork(factory: DocumentAnalyticWorkerFactory, documentId: String?): ListenableWorker.Result {
        // The executor runs each task on the calling thread, so nothing moves to a background
        // thread.
        val direct = Executor { it.run() }
        // The input data is made by the app's own buildInputData, with a document id that may be
        // null and the event name the upload must carry. The run-attempt count is 0. The progress
        // and foreground updaters throw, so any call to them fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), buildInputData(documentId, "Document Created"), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, direct, Dispatchers.IO,
            WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        // The worker class is asked for by name, as WorkManager does. The cast to CoroutineWorker
        // allows doWork to be called directly as a suspend function.
        val worker = factory.createWorkerWithDefaultFallback(
            fixture.context, DocumentAnalyticWorker::class.java.name, params,
        ) as CoroutineWorker
        return worker.doWork()
    }

    @Test
    fun storedDocumentsPdfIsUploadedOnlyWhenTheUserAllowsIt() = runBlocking {
        val documentDao = koin.get<DocumentDao>()
        val analyticDao = koin.get<DocumentAnalyticDao>()
        documentDao.insert(DocumentStorageEntity("doc-1", "Scan_1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
        // The analytic row starts with isUploaded false; the worker sets that flag after an
        // upload, and it is what stops a second send.
        analyticDao.insert(DocumentAnalyticEntity("doc-1", "install-1", 0, false))
        // The settings start empty, so sendDocumentToAnalytics reads as off.
        val preferences = InMemoryPropertyProvider()
        // The API uses the fixture's HTTP client, so every upload reaches the recording server.
        val factory = DocumentAnalyticWorkerFactory(
            DocumentAnalyticApi(fixture.context, fixture.client()), object : Constants {},
            exportGateway, documentDao, analyticDao, preferences,
        )

        // Off by default: the work ends without sending anything.
        assertEquals(ListenableWorker.Result.success(), runWork(factory, "doc-1"))
        assertTrue(fixture.server.documents().isEmpty())

        // The setting is switched on in the same provider the factory holds, so the next run sees
        // it.
        preferences.getOrNull(Settings.sendDocumentToAnalytics).set(true)
        // Without a document id every stored document is sent.
        assertEquals(ListenableWorker.Result.success(), runWork(factory, null))

        // single() also shows the earlier run sent nothing and this run sent exactly one document.
        val uploaded = fixture.server.documents().single()
        assertEquals("doc-1", uploaded.fields["DocumentId"])
        assertEquals("Document Created", uploaded.fields["EventName"])
        assertEquals("application/pdf", uploaded.fileContentType)
        assertArrayEquals(pdf, uploaded.file)
        assertTrue(analyticDao.getDocumentAnalytic("doc-1")!!.isUploaded)

        // Once uploaded, the document is not sent again.
        assertEquals(ListenableWorker.Result.success(), runWork(factory, "doc-1"))
        // The count is still 1 after the third run.
        assertEquals(1, fixture.server.documents().size)
    }
}
