package preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.page.PageDao
import app.util.ServerUrlHelper
import com.bumptech.glide.Glide
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.scanner.R
import com.quarinix.scanner.ScannerActivity
import com.quarinix.scanner.ScannerApplication
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.stubs.webapi.LocalWebApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.writePreference
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository
import settingsimpl.ONBOARDING_SHOWN_KEY
import testutil.await
import testutil.awaitRoom
import testutil.click
import testutil.nodes
import testutil.pdf
import testutil.stopApplication
import testutil.texts
import testutil.views

/**
 * A PDF imported from home through the app's own navigation (ScannerActivity): its first page is
 * cropped and turned, every page formatted, the page deleted, and the rest saved as a document.
 */
@RunWith(RobolectricTestRunner::class)
class ImportedDocumentFlowTest {
    private val webApi = LocalWebApi.start()
    private var controller: ActivityController<ScannerActivity>? = null

    /** The app's start-up web calls go to the local web API stand-in (read when the app starts). */
    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<ScannerApplication>()
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
        stopApplication()
        context.onCreate()
        EventLogger.delegate = EventLogger.DEBUG
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        awaitRoom()
        Glide.tearDown()
        GlobalContext.get().get<DocumentDatabase>().close()
        webApi.close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun shown(activity: ScannerActivity) = views(activity).flatMap { nodes(it) }.flatMap { texts(it) }

    @Test
    fun anImportedPdfIsCroppedFormattedCutByAPageAndSaved() {
        val koin = GlobalContext.get()
        val settings = koin.get<SettingsRepository>() as DataStoreSettingsRepository
        runBlocking { writePreference(settings.dataStore, ONBOARDING_SHOWN_KEY, true) }
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).setup().also { controller = it }.get()
        fun tap(text: Int) = click(activity, activity.getString(text))

        // Home, +, Import files: the system's document picker answers with a three-page PDF.
        tap(R.string.main_screen_add)
        tap(R.string.main_screen_add_files_hint)
        await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf("three.pdf", 3))))
        await { shown(activity).any { it.endsWith("  1 / 3") } }

        // The preview's page actions (PageActions' labels, read as the screen reads them): crop, turned
        // once and applied, on the first page.
        tap(2131886111)
        tap(R.string.crop_rotate)
        tap(R.string.crop_apply)
        await { shown(activity).any { it.endsWith("  1 / 3") } }
        // Page size: A4 for all pages, saved.
        tap(2131886298)
        await { activity.getString(R.string.page_format_apply_to_all) in shown(activity) }
        tap(R.string.grayscale_button)
        tap(R.string.page_format_apply_to_all)
        tap(R.string.page_format_save)
        await { shown(activity).any { it.endsWith("  1 / 3") } }
        // Delete the page and confirm.
        tap(2131887046)
        await { activity.getString(2131887044) in shown(activity) }
        tap(2131886202)
        await { shown(activity).any { it.endsWith("  1 / 2") } }

        tap(R.string.preview_save)
        // The document row is written before its pages, so the wait is for the pages.
        await { runBlocking { koin.get<DocumentDao>().queryChildren("0").any { koin.get<DocumentPageDao>().getPages(it.documentId).size == 2 } } }
        val documentId = runBlocking { koin.get<DocumentDao>().queryChildren("0") }.single().documentId
        val pages = runBlocking { koin.get<DocumentPageDao>().getPages(documentId).map { koin.get<PageDao>().getPageById(it.pageId)!! } }
        assertEquals(listOf(PageFormat.A4, PageFormat.A4), pages.map { it.format })
    }
}
