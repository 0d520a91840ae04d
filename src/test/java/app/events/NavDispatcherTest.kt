/*
 * Checks two navigation pieces against real AndroidX objects under Robolectric. NavDispatcher
 * turns PushRoute, RouteSequence, BackDestination and PopRoute commands into moves on a
 * NavHostController, and records a push's params in ParamsStorage. ResultCollector moves values
 * from a SharedEventStream into a map that takeEntry drains. The first test builds a three-route
 * Compose graph and follows the current destination after each command. The second runs the
 * collector in the test's background scope and calls runCurrent so that each step has run before
 * anything is read.
 */
package app.events

import org.junit.After
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Application
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavDispatcherTest {
    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
    }


    @Test
    fun pushStoresParamsAndOpensRouteThenBackAndPopReturn() {
        // A bare controller has no navigator for composable destinations, so ComposeNavigator is
        // registered before a graph built from composable routes is assigned.
        val controller = NavHostController(ApplicationProvider.getApplicationContext())
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        controller.graph = controller.createGraph(startDestination = "main") {
            composable("main") {}
            composable("crop") {}
            composable("filter") {}
        }
        val storage = ParamsStorage()
        val navigator = NavDispatcher(controller, storage)
        val params = PushRoute("main")

        // The sequence pushes crop with params and then filter, so the stack ends main, crop,
        // filter; only crop's params are stored, under its route.
        navigator.navigate(RouteSequence(listOf(PushRoute("crop", params), PushRoute("filter"))))
        assertEquals("filter", controller.currentDestination?.route)
        assertEquals(params, storage.values["crop"])

        navigator.navigate(BackDestination)
        assertEquals("crop", controller.currentDestination?.route)

        // An inclusive pop to crop removes crop itself as well as what sits above it, which leaves
        // main on top.
        navigator.navigate(PopRoute(PushRoute("crop"), popInclusive = true))
        assertEquals("main", controller.currentDestination?.route)

        // A push that clears the back stack leaves nothing to go back to.
        navigator.navigate(PushRoute("crop"))
        navigator.navigate(PushRoute("filter", clearBackStack = true))
        assertEquals("filter", controller.currentDestination?.route)
        assertNull(controller.previousBackStackEntry)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun resultSentBackIsDeliveredOnceUnderItsKey() = runTest {
        val stream = SharedEventStream<Any?>()
        val results = mutableMapOf<String, Any?>()
        // runCurrent lets the launched collector start and subscribe before anything is emitted on
        // the stream.
        backgroundScope.launch { ResultCollector(stream, results, "paywall").collect() }
        runCurrent()

        stream.emit("purchased")
        runCurrent()

        val received = mutableListOf<Any?>()
        // The second takeEntry finds nothing under the key, so the list shows the result handed
        // over exactly once, wrapped in NavigationResult, with the entry then removed from the
        // map.
        results.takeEntry("paywall") { received += it }
        results.takeEntry("paywall") { received += it }

        assertEquals(listOf(NavigationResult("purchased")), received)
        assertFalse(results.containsKey("paywall"))
        assertNull(results["paywall"])
    }
}
