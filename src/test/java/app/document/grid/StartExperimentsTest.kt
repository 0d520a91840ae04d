package app.document.grid

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The startup's experiments, in the app's own Koin graph, start once remote config has answered. */
@RunWith(RobolectricTestRunner::class)
class StartExperimentsTest {
    private val scope = MainScope()

    @After
    fun tearDown() {
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }

    /** The pricing experiment is found among the app's preferences (a missing one throws). */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun theTestAndPricingExperimentsStartOnAFirstLaunch() {
        val started = scope.async { StartExperimentsLambda(GlobalContext.get().get(), true).invoke() }
        val end = System.currentTimeMillis() + 10_000
        while (!started.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(started.isCompleted)
        started.getCompleted()
    }
}
