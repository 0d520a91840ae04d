/*
 * Checks the order of work in Store2 on a dispatch. The reducer runs first, then each middleware's
 * epics, with later middlewares before earlier ones, and whatever the epics emit is dispatched
 * again. It also checks that a null from the reducer keeps the state, and that an EpicMiddleware
 * serves only one store. A StandardTestDispatcher is set as Main, so queued coroutines run only on
 * runCurrent().
 */
package app.mvi

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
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
class Store2Test {
    /**
     * A data class, so Add(1) == Add(1) holds in the epic's filter and toString gives "Add(n=1)"
     * in the log.
     */
    private data class Add(val n: Int) : Action

    private class TestStore(scope: ExecutionScope, reducer: (Int, Action) -> Int?, middlewares: List<EpicMiddleware>) :
        Store2<Int>(scope, reducer, middlewares)

    /** Logs every action it sees with the state at that moment; answers Add(1) with Add(10). */
    private class LoggingEpic(val name: String, val log: MutableList<String>, val scope: ExecutionScope) : Epic<Any?, Any?> {
        /**
         * Reads the state from the ExecutionScope the store is built on, so each log line shows
         * the state the store holds when the epic sees the action.
         */
        override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> =
            actions
                .map { log += "$name saw $it at state ${scope.flow.value}"; it }
                .filter { name == "A" && it == Add(1) }
                .map { Add(10) }
    }

    private val dispatcher = StandardTestDispatcher()

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Returns null for any action that is not Add, the case the second test dispatches.
     */
    private fun sum(state: Int, action: Action): Int? = (action as? Add)?.let { state + it.n }

    @Test
    fun reducesFirstThenEpicsOfLaterMiddlewaresFirstAndRedispatchesWhatEpicsEmit() = runTest(dispatcher) {
        val log = mutableListOf<String>()
        val scope = ExecutionScope(0)
        val a = EpicMiddleware(listOf(LoggingEpic("A", log, scope)))
        val b = EpicMiddleware(listOf(LoggingEpic("B", log, scope)))
        val store = TestStore(scope, ::sum, listOf(a, b))
        // backgroundScope is cancelled when runTest ends, stopping the store's collectors.
        store.start(backgroundScope)
        runCurrent()

        // Trace: 0 + 1 = 1, and B then A log it; A answers Add(10), 1 + 10 = 11, and both log
        // again; A's filter drops Add(10), so the chain ends there.
        store.dispatch(Add(1))
        runCurrent()

        assertEquals(
            listOf(
                "B saw Add(n=1) at state 1",
                "A saw Add(n=1) at state 1",
                "B saw Add(n=10) at state 11",
                "A saw Add(n=10) at state 11",
            ),
            log,
        )
        assertEquals(11, store.stateFlow().value)
        store.stop()
    }

    @Test
    fun nullFromReducerKeepsStateAndMiddlewareServesOneStoreOnly() = runTest(dispatcher) {
        val scope = ExecutionScope(5)
        val middleware = EpicMiddleware(emptyList())
        val store = TestStore(scope, ::sum, listOf(middleware))
        runCurrent()

        store.dispatch(object : Action {})
        runCurrent()
        assertEquals(5, store.readState())

        // Reusing the middleware of the first store makes the constructor throw exactly
        // IllegalArgumentException.
        val thrown = runCatching { TestStore(ExecutionScope(0), ::sum, listOf(middleware)) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, thrown?.javaClass)
        store.stop()
    }
}
