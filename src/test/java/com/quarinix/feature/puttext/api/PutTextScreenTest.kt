/*
 * Drives the put-text screen under Robolectric in the app's Koin graph. Each test first stores
 * document d1 with pages p1 and p2 and one text item, "Hello", on p1, then composes the screen in
 * a plain ComponentActivity. It acts through semantics actions, raw touches or text clicks,
 * polling after each step until the view model's mode or the saved item changes. The first test
 * watches the mode of the first text state on the first page move between Moving and Idle; the
 * second reads the item back through IxriDexGateway. tearDown has to run its steps in order:
 * activity down, Room work awaited, database closed, Koin stopped.
 */
package com.quarinix.feature.puttext.api

import testutil.awaitRoom
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.events.Event
import app.events.NavigationController
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.puttext.PutTextViewModel
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import editor.text.state.ItemStatus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.quarinix.scanner.R
import testutil.await
import testutil.click
import testutil.views

/** The put-text screen over a stored two-page document, in the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class PutTextScreenTest {
    /**
     * GlobalContext.get() needs a started Koin at construction; this is the graph whose database
     * tearDown closes before stopping it.
     */
    private val koin = GlobalContext.get()
    /**
     * Set by each test so tearDown can take down the activity it built; while it is null, the safe
     * calls skip every lifecycle step.
     */
    private var controller: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // The activity goes down before the database closes, so the screen has stopped reading
        // from it by then.
        controller?.pause()?.stop()?.destroy()
        awaitRoom()
        koin.get<DocumentDatabase>().close()
        // Stopped only after the database was taken from it, since stopKoin drops the graph.
        stopKoin()
        EventLogger.delegate = null
    }

    /** A tap on the page beside the selected text, and a page turn, each clear the selection. */
    @Test
    fun aTapOnThePageOrAPageTurnClearsTheSelection() {
        storeDocument()
        // The same params reach the screen and koinViewModel, so vm is resolved with the
        // parameters the screen uses and its uiState can be read as the screen's.
        val params = PutTextScreenParams("d1")
        lateinit var vm: PutTextViewModel
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent {
            PutTextScreen(params, object : NavigationController { override fun navigate(route: Event) {} })
            vm = koinViewModel { parametersOf(params) }
        }
        val root = views(activity).first()
        // Walks every window root view, collects each Compose root beneath it through allRoots,
        // and gathers its unmerged semantics nodes, so nodes in popups are found too.
        fun nodes() = views(activity).flatMap { v -> allRoots(v).flatMap { it.semanticsOwner.getAllSemanticsNodes(false) } }
        // A node counts only if one of its Text values is exactly "Hello" and it also has OnClick;
        // a node without Text counts as an empty list, so a plain label with the same text is
        // skipped.
        fun hello(): SemanticsNode? = nodes().firstOrNull { n -> n.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { it.text == "Hello" } && SemanticsActions.OnClick in n.config }
        // Null while the state has no page or the first page has no text state, so the awaits keep
        // polling until loading is done.
        fun mode() = vm.uiState.value.pages.firstOrNull()?.textStates?.firstOrNull()?.mode
        await { hello() != null }

        // Selecting through the semantics action needs no coordinates; a selected item reports
        // Moving.
        hello()!!.config[SemanticsActions.OnClick].action!!.invoke()
        await { mode() == ItemStatus.Moving }
        // 100 px above the text's centre: on the page, outside the text's marker.
        val bounds = hello()!!.boundsInWindow
        // One down time is shared by both events so they form a single gesture; each event takes a
        // fresh event time.
        val down = SystemClock.uptimeMillis()
        // The coordinates come from boundsInWindow, so the events go to the window's root view
        // rather than to the Compose view.
        fun touch(action: Int) = root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, bounds.center.x, bounds.center.y - 100f, 0))
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        await { mode() == ItemStatus.Idle }

        // Selected again so that the page turn has a selection to clear.
        hello()!!.config[SemanticsActions.OnClick].action!!.invoke()
        await { mode() == ItemStatus.Moving }
        // The pager is the first node that offers ScrollToIndex; index 1 is the second stored
        // page, which has no text.
        val pager = nodes().first { SemanticsActions.ScrollToIndex in it.config }
        pager.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        await { mode() == ItemStatus.Idle }
        assertEquals(ItemStatus.Idle, mode())
    }

    /** The colour row under the selected text sets its colour, which save stores. */
    @Test
    fun theColourChosenForTheSelectedTextIsSaved() {
        storeDocument()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent { PutTextScreen(PutTextScreenParams("d1"), object : NavigationController { override fun navigate(route: Event) {} }) }
        click(activity, "Hello")
        // The colour row is reached by the text SignatureColor.Blue.name; the item was stored Red,
        // so Blue can only come from this choice.
        click(activity, SignatureColor.Blue.name)
        click(activity, activity.getString(R.string.page_format_save))
        // single() throws unless exactly one item is stored for p1, so a save that added a second
        // item instead of updating t0 cannot pass.
        await { runBlocking { koin.get<IxriDexGateway>().getForPages(listOf("p1")) }.single().color == SignatureColor.Blue }
    }

    /**
     * Runs blocking so every row exists before the screen composes. The pages use the full unit
     * polygon, corners (0,0), (1,0), (1,1), (0,1), and mapIndexed links p1 at position 0 and p2 at
     * position 1.
     */
    private fun storeDocument() = runBlocking {
        val layout = PageObjectLayout(LayoutPosition.CENTER, LayoutSize(0.3f, 0.05f), 0f)
        koin.get<DocumentDao>().insert(DocumentStorageEntity("d1", "Scan_d1", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
        koin.get<PageDao>().insert(listOf("p1", "p2").map { PageEntity(it, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.Original, 0, "NONE") })
        koin.get<DocumentPageDao>().insertAll(listOf("p1", "p2").mapIndexed { i, page -> DocumentPageEntity(page, "d1", i) })
        koin.get<IxriDexGateway>().save(listOf(IxriDex("t0", "p1", "Hello", layout, SignatureColor.Red, Font.Arial, emptySet())))
    }

    /**
     * A depth-first search that returns each RootForTest it meets and does not search below one;
     * other views give nothing.
     */
    private fun allRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
