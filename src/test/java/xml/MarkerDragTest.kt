package xml

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.puttext.PutTextViewModel
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.puttext.api.PutTextScreenParams
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Placed texts are moved by dragging them on the put-text screen (the app's Koin view model and store). */
@RunWith(RobolectricTestRunner::class)
class MarkerDragTest {
    private val koin = GlobalContext.get()

    @After
    fun tearDown() {
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun composeRoot(view: View): View? = if (view is ViewRootForTest) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    @Test
    fun draggingAPlacedTextMovesItInTheStore() {
        runBlocking {
            koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
            koin.get<PageDao>().insert(listOf(PageEntity("p1", PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE")))
            koin.get<DocumentPageDao>().insertAll(listOf(DocumentPageEntity("p1", "d1", 0)))
            koin.get<IxriDexGateway>().save(listOf(IxriDex("t0", "p1", "Hello", PageObjectLayout(LayoutPosition(0.2f, 0.2f), LayoutSize(0.3f, 0.05f), 0f), SignatureColor.Red, Font.Arial, emptySet())))
        }
        val params = PutTextScreenParams("d1", 0, null, "scroll_to")
        val vm: PutTextViewModel = koin.get { parametersOf(params, SavedStateHandle()) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PutTextScreen(params, vm.uiState.collectAsState().value, vm::dispatch) }
        val end = System.currentTimeMillis() + 20_000
        while (vm.uiState.value.pages.firstOrNull()?.textStates.isNullOrEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
        repeat(5) { idle() }

        val root = composeRoot(activity.window.decorView) as ViewRootForTest
        val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Hello" }
        val start = node.boundsInRoot.center
        val view = root.view
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dx: Float, at: Long) {
            val event = MotionEvent.obtain(down, down + at, action, start.x + dx, start.y + dx, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            idle()
        }
        touch(MotionEvent.ACTION_DOWN, 0f, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step * 10f, step * 16L)
        touch(MotionEvent.ACTION_UP, 100f, 176)
        while (vm.uiState.value.pages[0].textStates[0].text.layout.position.x == 0.2f && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }

        val moved = vm.uiState.value.pages[0].textStates[0].text.layout.position
        assertTrue("moved to $moved", moved.x > 0.2f && moved.y > 0.2f)
        // The drag goes by the same number of pixels both ways; the page is taller than wide.
        assertTrue(moved.x - 0.2f > moved.y - 0.2f)
        assertEquals(LayoutSize(0.3f, 0.05f), vm.uiState.value.pages[0].textStates[0].text.layout.size)
    }
}
