package testutil

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedMessageQueue

/**
 * Idles the main looper until [until] holds: 300 steps of 50 ms of looper time, and at least 18 s
 * of real time (work on background threads takes longer on a loaded machine).
 */
fun await(until: () -> Boolean) {
    val end = System.currentTimeMillis() + 18_000
    var attempt = 0
    while (attempt++ < 300 || System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        rearmCompose()
        windows().forEach { layOut(it) }
        if (until()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Waits until Room's query threads (the arch disk I/O pool) are idle, then idles the main looper:
 * a Room flow cancelled with its screen ends there and resumes its collector on the main thread.
 */
fun awaitRoom() {
    val executor = ArchTaskExecutor::class.java.getDeclaredField("mDefaultTaskExecutor").apply { isAccessible = true }
        .get(ArchTaskExecutor.getInstance())
    val pool = executor.javaClass.getDeclaredField("mDiskIO").apply { isAccessible = true }.get(executor) as ThreadPoolExecutor
    val end = System.currentTimeMillis() + 18_000
    var idle = 0
    while (idle < 2 && System.currentTimeMillis() < end) {
        idle = if (pool.activeCount == 0 && pool.queue.isEmpty()) idle + 1 else 0
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * Robolectric empties the main looper after each test: a dispatch that Compose's main-thread
 * dispatcher posted after a test's last idle (a flow ending on another thread, a snapshot write)
 * is dropped there, and the dispatcher, still marked as scheduled, posts none again, so no later
 * composition in the JVM runs. With the looper empty, a mark left standing is posted anew.
 */
private fun rearmCompose() {
    if (shadowOf(Looper.getMainLooper().queue).let { it as ShadowPausedMessageQueue }.internalGetSize() > 0) return
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    val callback = field("dispatchCallback").get(dispatcher)
    if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
    if (field("scheduledFrameDispatch").getBoolean(dispatcher)) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
}

/** Taps the innermost clickable element that shows [text], in the activity or a window it opened. */
fun click(activity: ComponentActivity, text: String) {
    var target: SemanticsNode? = null
    await {
        target = views(activity).flatMap { nodes(it) }
            .lastOrNull { SemanticsActions.OnClick in it.config && nodes(it).any { n -> text in texts(n) } }
        target != null
    }
    // A disabled control (Continue with no e-mail given) takes no tap, as on a device.
    if (SemanticsProperties.Disabled !in target!!.config) target!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** The activity's window and the windows it opened (dialogs, sheets). */
fun views(activity: ComponentActivity): List<View> = listOf(activity.window.decorView) + windows()

/** The windows shown. */
@Suppress("UNCHECKED_CAST")
private fun windows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global)
    return ArrayList(views as List<View>).filter { it.isAttachedToWindow }
}

/**
 * Measures and lays out the Compose views under [view]. Robolectric draws no window, and Compose
 * measures a node whose size can't change (a lazy list's new items) only in its draw pass.
 */
private fun layOut(view: View) {
    if (view is RootForTest) view.measureAndLayoutForTest()
    if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
}

fun nodes(view: View): List<SemanticsNode> = when (view) {
    is RootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
    is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    else -> emptyList()
}

fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

/** The texts the node shows, and its icon's description. */
fun texts(node: SemanticsNode): List<String> =
    node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
        node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
