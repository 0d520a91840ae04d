package com.quarinix.feature.rearrange.api

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentStorageEntity
import app.events.NavigationController
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.scanner.R
import document.AddGalleryImageAction
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rearrange.RearrangeViewModel

/** The rearrange screen, in the app's own Koin graph, tells with a toast that a gallery pick brought in no page. */
@RunWith(RobolectricTestRunner::class)
class RearrangeScreenTest {
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    @Test
    fun aGalleryPickThatImportsNothingShowsAToast() {
        EventLogger.delegate = EventLogger.DEBUG
        runBlocking { koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1)) }
        val params = RearrangeScreenParams("d1", 0, null)
        lateinit var viewModel: RearrangeViewModel
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            RearrangeScreen(params, object : NavigationController { override fun navigate(route: app.events.Event) {} })
            viewModel = koinViewModel { parametersOf(params) }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        viewModel.dispatch(AddGalleryImageAction(listOf(Uri.parse("content://nowhere/1"))))
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertEquals(activity.getString(R.string.rearrange_nothing_imported), ShadowToast.getTextOfLatestToast())
    }
}
