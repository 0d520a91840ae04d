package com.quarinix.scanner.data.glide

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Glide, set up by the app's module in the app's own Koin graph, renders a saved signature. */
@RunWith(RobolectricTestRunner::class)
class GlideModuleTest {

    @After
    fun tearDown() {
        Glide.tearDown()
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    @Test
    fun aSavedSignatureLoadsAsABitmapOfItsSize() {
        val gateway = GlobalContext.get().get<SignatureGateway>()
        val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(10f, 20f, 3f), SignaturePath.SignaturePoint(40f, 50f, 6f)))
        val signature = runBlocking { (gateway.saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload }

        val loader = Glide.get(ApplicationProvider.getApplicationContext()).registry.getModelLoaders(signature).single()
        var bitmap: Bitmap? = null
        loader.buildLoadData(signature, 50, 50, Options())!!.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) { bitmap = data as Bitmap }
            override fun onLoadFailed(e: Exception) = throw e
        })

        assertEquals(200 to 100, bitmap!!.width to bitmap!!.height)
    }
}
