/*
 * Opens PutSignatureScreen in a Robolectric activity inside the app's Koin graph, over a document
 * stored through the DAOs. One test gives the screen page index 1 and waits for its horizontal
 * pager to be scrolled to its end. The other fakes the signature screen's result under
 * PutSignatureRegistry.REQUEST_KEY_SIGNATURE and waits for the view model to choose that signature
 * for placing. tearDown destroys the activity, lets database work finish, then closes the database
 * and stops Koin.
 */
package com.quarinix.feature.putsignature.api

import testutil.awaitRoom
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.Event
import androidx.compose.runtime.CompositionLocalProvider
import app.events.NavResultEffects
import app.events.NavigationController
import app.events.NavigationResult
import app.signature3.PutSignature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import viewmodel.PutSignatureViewModel
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testutil.await
import testutil.views

/** The put-signature screen over a stored document, in the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
class PutSignatureScreenTest {
    /**
     * The global Koin must already be running when the instance is created.
     */
    private val koin = GlobalContext.get()
    private var controller: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        awaitRoom()
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /** Opened on the second page, the screen's pager scrolls to it (ScrollToIndexEffect). */
    @Test
    fun theScreenOpensOnThePageItIsGiven() {
        // Document d1 gets two pages, p1 at position 0 and p2 at position 1.
        runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf("p1", "p2").map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE") })
            koin.get<DocumentPageDao>().insertAll(listOf("p1", "p2").mapIndexed { i, page -> DocumentPageEntity(page, "d1", i) })
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent {
            // The second parameter is the page index, 1, which is the second and last page.
            PutSignatureScreen(PutSignatureScreenParams("d1", 1, null, null, null), object : NavigationController { override fun navigate(route: Event) {} })
        }
        // Collects every semantics node of every Compose root and checks their horizontal scroll
        // ranges. With two pages, page index 1 is the last, so the pager is on it when some range
        // is above 0 and at its maximum.
        fun scrolled() = views(activity).flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
            .mapNotNull { it.config.getOrElseNullable(SemanticsProperties.HorizontalScrollAxisRange) { null } }
            .any { it.value() > 0f && it.value() == it.maxValue() }
        await { scrolled() }
    }

    /** A signature drawn on the signature screen comes back under its key and is chosen for placing. */
    @Test
    fun theSignatureScreensNewSignatureIsChosenForPlacing() {
        // The signature is saved through the gateway so it has a stored id; the cast to Success
        // fails the test if saving did not succeed.
        val signature = runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f)))
            (koin.get<SignatureGateway>().saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload
        }
        val params = PutSignatureScreenParams("d1", 0, null, null, null)
        // The map stands in for the navigation result store, holding the signature id under the
        // key the screen reads, as if the signature screen had just returned it.
        val results = mutableMapOf<String, Any?>(PutSignatureRegistry.REQUEST_KEY_SIGNATURE to NavigationResult(signature.id))
        lateinit var viewModel: PutSignatureViewModel
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent {
            CompositionLocalProvider(NavResultEffects.resultSaver provides results) {
                PutSignatureScreen(params, object : NavigationController { override fun navigate(route: Event) {} })
            }
            // Asked for with the same params in the same activity, so it resolves the view model
            // the screen itself uses.
            viewModel = koinViewModel { parametersOf(params) }
        }
        // The test passes once the control state is PutSignature for the returned id.
        await { viewModel.state.value.controlState == PutSignature(signature.id) }
    }

    /**
     * Collects every Compose root in the view hierarchy, searching each ViewGroup's children.
     */
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
