/*
 * Renders DocumentsScreen inside a Robolectric ComponentActivity, with a fixed screen state and a
 * paging flow holding one document, and records every action the screen sends through its
 * callback. The row is found by advancing the main looper and walking the Compose semantics tree,
 * starting from the activity's decor view. Taps are made by invoking OnClick semantics actions
 * directly, not by dispatching touches. After both taps, the activity is taken through its
 * lifecycle to destroy.
 */
package app.support

import testutil.awaitRoom
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.paging.PagingData
import app.document.actions.DocumentAction
import app.document.actions.DocumentMenuAction
import app.document.actions.ItemMenuAction
import app.mvi.Action
import app.scanlist.ui.EmptyDocument
import app.scanlist.ui.ScanListScreenState
import com.quarinix.domain.document.DocumentStorageItemType
import document.summary.DocumentSummary
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The scan list shows the stored documents; a tap opens one, its menu button opens its item menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentScreensTest {

    @Test
    fun listedDocumentOpensOnTapAndItsMenuOnTheMenuButton() {
        // "Invoice" is the text the row search matches on; the assertions compare sent actions
        // with this same object.
        val invoice = DocumentSummary("d1", DocumentStorageItemType.Document, "Invoice", null, 2, Date(0))
        val state = ScanListScreenState(false, null, null, EmptyDocument, false, "Name", false, null, false, null)
        val sent = mutableListOf<Action>()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            // The paging flow carries the single summary; the document-action flow never emits.
            // Every action the screen sends is appended to sent.
            DocumentsScreen(state, flowOf(PagingData.from(listOf<Any>(invoice))), MutableSharedFlow<DocumentAction>()) { sent += it }
        }
        var row: SemanticsNode? = null
        // Runs at most 100 rounds of 50 ms of looper time, about 5 s. The row is the clickable
        // node that has a direct child whose Text list contains exactly "Invoice". If no round
        // finds it, row stays null and the !! below fails.
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            row = nodes(activity.window.decorView).firstOrNull { n -> n.children.any { "Invoice" in texts(it) } && SemanticsActions.OnClick in n.config }
            if (row != null) break
        }
        // Runs the click lambda itself, so no ripple or gesture handling is needed for the action
        // to be sent.
        row!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Besides the fast actions' visibility, the tap is the only action sent.
        assertEquals(invoice, sent.filterIsInstance<DocumentMenuAction>().single().document)
        // The menu button is the row's other clickable child.
        nodes(row).first { it !== row && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // The menu button's action must be the last thing sent.
        assertTrue(sent.last() is ItemMenuAction)
        assertEquals(invoice, (sent.last() as ItemMenuAction).item)
        // Destroyed and the looper run: no dispatch of Compose's main-thread dispatcher (the taps'
        // ripples) is left queued when Robolectric clears the looper.
        controller.pause().stop().destroy()
        awaitRoom()
    }

    /**
     * Flattens every Compose root found under a view. RootForTest marks a Compose host view, whose
     * unmerged tree keeps child nodes with their own click actions separate from the row.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: the node itself comes first, then each child subtree in order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Text holds a list of annotated strings; a node without Text yields an empty list.
     */
    private fun texts(node: SemanticsNode): List<String> = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }
}
