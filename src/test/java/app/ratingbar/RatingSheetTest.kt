/*
 * Runs the rating sheet's view model with the rating-bar module, an in-memory preference store, a
 * rating repository over the web API fixture and a navigation port that records where it was sent.
 * viewModel starts the global Koin that tearDown stops, so each test calls it once. One test
 * checks that a top rating leads to the store and a lower one to support, with both ratings
 * reaching the web API. The other checks that a postponed sheet stays shut unless forced.
 */
package app.ratingbar

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.flow6.Constants
import app.model.HoverState
import app.model.PressedState
import app.model.RatingValueState
import app.model.SetRatingAction
import app.model.TapOpenStoreRateAction
import app.model.TapSendFeedbackAction
import app.model.TryOpenRatingSheetAction
import app.preferences.InMemoryPropertyProvider
import app.viewmodel.TextRecognizerSelection
import com.quarinix.domain.common.Settings
import com.quarinix.feature.ratingbar.api.RatingBarParams
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import com.quarinix.feature.ratingbar.internal.data.RatingApi
import com.quarinix.feature.ratingbar.internal.data.RatingRepository
import com.quarinix.scanner.data.network.WebApiFixture
import di.ratingBarSheetModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preference.AppPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingSheetTest {

    /**
     * Destinations in the order the navigation port was asked for them.
     */
    private val opened = mutableListOf<String>()
    /**
     * The same instance is bound in Koin, so the test can read what the view model stored.
     */
    private val preferences = InMemoryPropertyProvider()

    private fun viewModel(f: WebApiFixture): TextRecognizerSelection {
        startKoin {
            modules(ratingBarSheetModule, module {
                single<Constants> { object : Constants {} }
                single<AppPreferences> { preferences }
                single { RatingRepository(RatingApi(f.client()), get()) }
                single<RatingBarNavPort> {
                    object : RatingBarNavPort {
                        override fun openRatingDialog() { opened += "store" }
                        override fun openSupport() { opened += "support" }
                    }
                }
            })
        }
        EventLogger.delegate = EventLogger.DEBUG
        // The store's epics subscribe once the main looper runs.
        return TextRecognizerSelection(SavedStateHandle()).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Idles the main looper every 10 ms until the condition holds or the timeout passes; it
     * returns silently either way, so the assertions that follow decide.
     */
    private fun settle(timeoutMillis: Long = 5000, until: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        EventLogger.delegate = null
        stopKoin()
    }

    @Test
    fun topRatingGoesToTheStoreAndALowerOneToFeedback() = WebApiFixture().use { f ->
        val vm = viewModel(f)
        // Re-read on each call, gathering the ratings of every account the fixture's server holds.
        val ratings = { f.server.accounts().flatMap { it.ratings } }

        vm.dispatch(TryOpenRatingSheetAction(RatingBarParams()))
        settle { vm.state.value.controlState is RatingValueState }
        vm.dispatch(SetRatingAction(5))
        settle { vm.state.value.controlState is HoverState }
        // Only the top rating offers the store.
        assertTrue(vm.state.value.controlState is HoverState)
        vm.dispatch(TapOpenStoreRateAction)
        // Both the navigation call and the rating upload are awaited before either is checked.
        settle { opened.isNotEmpty() && ratings().isNotEmpty() }
        assertEquals(listOf("store"), opened)

        // Lowering the rating to 3 moves the sheet to PressedState, from which the feedback tap
        // below opens support.
        vm.dispatch(SetRatingAction(3))
        settle { vm.state.value.controlState is PressedState }
        assertTrue(vm.state.value.controlState is PressedState)
        vm.dispatch(TapSendFeedbackAction)
        settle { opened.size == 2 && ratings().size == 2 }
        assertEquals(listOf("store", "support"), opened)
        // Each chosen rating reaches the account on the web API.
        assertEquals(listOf(5, 3), ratings())
    }

    @Test
    fun aPostponedSheetOpensOnlyWhenForced() = WebApiFixture().use { f ->
        val vm = viewModel(f)
        // A timestamp one minute ahead postpones the sheet.
        vm.dispatch(RatingBarNavAction(System.currentTimeMillis() + 60_000))
        // getValue suspends, so runBlocking runs it inside the polling condition; the wait ends
        // once the stored timestamp is no longer 0.
        settle { runBlocking { preferences.getOrNull(Settings.ratingNextTimestamp).getValue() } != 0L }

        vm.dispatch(TryOpenRatingSheetAction(RatingBarParams()))
        // A condition that never holds turns this into a fixed 300 ms of looper idling, which
        // gives an unforced opening time to show.
        settle(300) { false }
        assertNull(vm.state.value.controlState)

        // With force set, the sheet opens despite the stored postponement.
        vm.dispatch(TryOpenRatingSheetAction(RatingBarParams(force = true)))
        settle { vm.state.value.controlState != null }
        assertTrue(vm.state.value.controlState is RatingValueState)
    }
}
