/*
 * Uses a real DataStore and Play's fake review manager to check the review flow. Scheduling a
 * review for open launches nothing until the lifecycle collector runs on a resumed activity; the
 * flow then launches once, and the stored flag is cleared. All coroutines share runBlocking's
 * single thread, so the delays in waitUntil are what let the launched coroutines run between
 * checks.
 */
package app.quabetor

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.consent.LifecycleFlagCollector
import app.consent.ReviewPrefs
import app.consent.StorageEvents
import app.document.grid.LaunchReviewDialogUseCase
import app.document.grid.RequestReviewFlow
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewDialogTest {

    /** Play's own fake review manager; the launches of the review flow are counted. */
    private class CountingReviewManager(private val fake: FakeReviewManager) : ReviewManager {
        var launches = 0
        override fun requestReviewFlow(): Task<ReviewInfo> = fake.requestReviewFlow()
        override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
            launches++
            return fake.launchReviewFlow(activity, info)
        }
    }

    /**
     * Idles the main looper every 20 ms until the check passes; after 10 seconds withTimeout
     * throws and fails the test.
     */
    private suspend fun waitUntil(check: suspend () -> Boolean) = withTimeout(10_000) {
        while (!check()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    @Test
    fun reviewScheduledForOpenIsLaunchedOnTheNextResumeOnce() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "review.preferences_pb") }
        val events = StorageEvents(dataStore)
        val manager = CountingReviewManager(FakeReviewManager(context))
        // setup() takes the activity through create, start and resume, so it is already resumed
        // when the flag collector starts.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // What the app start does with the review signal: run the review flow on the activity.
        val reviews = launch {
            // Suspends until the first signal; this coroutine runs the review flow for that signal
            // only.
            events.signals.first()
            RequestReviewFlow(LaunchReviewDialogUseCase(manager, events), activity).invoke()
        }

        ReviewDialogAdapter(events).scheduleShowReviewOnOpen()
        waitUntil { dataStore.data.first()[ReviewPrefs.showReviewOnOpenKey] == true }
        // Storing the flag alone launches nothing.
        assertEquals(0, manager.launches)

        val flags = launch { LifecycleFlagCollector(activity, events).run() }
        waitUntil { manager.launches == 1 }
        // The flag is one-shot: cleared once the signal went out.
        waitUntil { dataStore.data.first()[ReviewPrefs.showReviewOnOpenKey] == false }
        // runBlocking waits for all its children, so the collector is cancelled to let the test
        // finish.
        flags.cancel()
        reviews.join()
        // Checked again after the join to show that the flow ran only once.
        assertEquals(1, manager.launches)
    }
}
