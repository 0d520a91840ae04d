/*
 * Exercises the Glide setup from the app's Koin graph by loading models straight through Glide's
 * registry. One model is a signature saved via SignatureGateway. The other is a page built with
 * PageCreator and stored through the page DAOs. The load helper takes the single model loader
 * registered for the model, runs its fetcher and returns the delivered bitmap. The tests then
 * check only the bitmap's pixel size. tearDown undoes Glide, the database, Koin and the analytics
 * delegate, in that order.
 */
package com.quarinix.scanner.data.glide

import android.graphics.Bitmap
import android.graphics.Color
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import glide.LayeredPageGlideModel
import model.PageImageSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import page.storage.Configuration
import page.storage.DocumentImageSizeLimit
import page.storage.PageCreator

/** Glide, set up by the app's module in the app's own Koin graph, renders saved signatures and page thumbnails. */
@RunWith(RobolectricTestRunner::class)
class GlideModuleTest {

    @After
    fun tearDown() {
        // Glide keeps a process-wide instance; tearing it down lets the next test build it again
        // with a fresh registry.
        Glide.tearDown()
        // The database is fetched from Koin, so it must be closed before stopKoin drops the graph.
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun load(model: Any): Bitmap {
        // single() fails if no loader, or more than one loader, accepts this model, so each model
        // type must map to exactly one loader.
        val loader = Glide.get(ApplicationProvider.getApplicationContext()).registry.getModelLoaders(model).single()
        var bitmap: Bitmap? = null
        // The helper expects the fetcher to call back before loadData returns; otherwise bitmap is
        // still null and the !! below throws. The assertions expect the bitmap's own size, not the
        // requested 50 x 50.
        loader.buildLoadData(model, 50, 50, Options())!!.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) { bitmap = data as Bitmap }
            // A failed load rethrows the loader's exception, so the test fails with its real
            // cause.
            override fun onLoadFailed(e: Exception) = throw e
        })
        return bitmap!!
    }

    @Test
    fun aSavedSignatureLoadsAsABitmapOfItsSize() {
        val gateway = GlobalContext.get().get<SignatureGateway>()
        val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(10f, 20f, 3f), SignaturePath.SignaturePoint(40f, 50f, 6f)))
        // The cast asserts that the save succeeded; a storage error fails the test with a
        // ClassCastException.
        val signature = runBlocking { (gateway.saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload }

        val bitmap = load(signature)

        // The bitmap takes the path's 200 x 100 canvas, not the extent of its points or its stroke
        // widths.
        assertEquals(200 to 100, bitmap.width to bitmap.height)
    }

    @Test
    fun aStoredPageLoadsOnItsPaperFormat() {
        val koin = GlobalContext.get()
        val config = Configuration(false, true, DocumentImageSizeLimit(Int.MAX_VALUE, Int.MAX_VALUE), 1f, 0, PageImageSource.MANUAL_SNAP)
        val page = runBlocking {
            val scan = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            val id = koin.get<PageCreator>().createPage(scan, config, "doc").imageId
            // The A4 format stored on this row is what the loaded size follows, not the 400 x 600
            // scan.
            koin.get<PageDao>().insert(listOf(PageEntity(id, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.A4, 0, "NONE")))
            koin.get<DocumentPageDao>().insertAll(listOf(DocumentPageEntity(id, "doc", 0)))
            koin.get<PageGateway>().getPage(id)!!
        }

        // Worked: 8.3 in x 300 dpi = 2490 px, and 11.7 in x 300 dpi = 3510 px.
        val bitmap = load(LayeredPageGlideModel(LayeredPage(page), dpi = 300))

        // A4 at 300 dpi: 8.3 x 11.7 in.
        assertEquals(2490 to 3510, bitmap.width to bitmap.height)
    }
}
