/*
 * Checks that bindStateBackup, an extension on ViewModel, links a Store2 to a SavedStateHandle. It
 * restores the state saved under a key and otherwise dispatches the initial action, then writes
 * every later state back. SumStore adds up Add values from an initial state of 0. Main and runTest
 * share one StandardTestDispatcher, so runCurrent runs all queued work at a chosen point. Each
 * test cancels the view model scope and stops the store at the end.
 */
package app.util2

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.Store2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import state.ExecutionScope

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateBackupTest {
    private data class Add(val n: Int) : Action

    /**
     * The reducer returns the sum for Add and null for any other action. The empty list is
     * Store2's third constructor argument.
     */
    private class SumStore(scope: ExecutionScope) :
        Store2<Int>(scope, { state: Int, action: Action -> (action as? Add)?.let { state + it.n } }, emptyList())

    /**
     * An empty ViewModel, used only for its viewModelScope.
     */
    private class ScreenViewModel : ViewModel()

    /**
     * Set as Main and passed to runTest, so viewModelScope work runs on the test scheduler.
     */
    private val dispatcher = StandardTestDispatcher()

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun savedStateWinsOverInitialActionAndLaterStatesAreBackedUpUnderThePageKey() = runTest(dispatcher) {
        // The key is the "scan" prefix followed by "_state_backup".
        val handle = SavedStateHandle(mapOf("scan_state_backup" to 5))
        val store = SumStore(ExecutionScope(0))
        val vm = ScreenViewModel()

        // Dispatching Add(100) would make the state 100, so reading 5 shows the saved value was
        // used and the initial action was skipped.
        vm.bindStateBackup(handle, store, "scan") { Add(100) }
        runCurrent()
        assertEquals(5, store.stateFlow().value)

        store.dispatch(Add(2))
        runCurrent()
        // The restored 5 plus Add(2) gives 7, written under the same prefixed key.
        assertEquals(7, handle.get<Int>("scan_state_backup"))
        // Both are stopped so none of their coroutines outlives the test.
        vm.viewModelScope.cancel()
        store.stop()
    }

    @Test
    fun withNothingSavedTheInitialActionIsDispatchedAndBackedUpUnderThePlainKey() = runTest(dispatcher) {
        val handle = SavedStateHandle()
        val store = SumStore(ExecutionScope(0))
        val vm = ScreenViewModel()

        // With no prefix, the key is plain "state_backup". From the initial 0, Add(3) gives 3, and
        // that value is both the state and the backup.
        vm.bindStateBackup(handle, store) { Add(3) }
        runCurrent()

        assertEquals(3, store.stateFlow().value)
        assertEquals(3, handle.get<Int>("state_backup"))
        vm.viewModelScope.cancel()
        store.stop()
    }
}
