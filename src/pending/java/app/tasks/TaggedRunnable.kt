/*
 * Runs one of many unrelated background or UI tasks, chosen by kind, against a target cast to the
 * type that task needs. The tasks include an auto-scroll frame that reposts itself, draining a
 * serial executor queue, registering a connectivity receiver, timing out pending requests,
 * bootstrapping an upload service, rebuilding a panel menu, and the database table-invalidation
 * check. Two secondary constructors pin kind 8 or 12 to their target types. With only the primary
 * constructor, target starts null and must be assigned before run is called, or the cast fails.
 */
package app.tasks

import preconditions.Checks

import measurement.AnalyticsContext
import measurement.ConnectionCallbacks
import measurement.EventProcessor
import measurement.EventStore
import measurement.Flags
import measurement.PendingTaskHolder
import measurement.RemoteConfigTask
import measurement.RemoteServiceConnector
import measurement.SessionProcessor
import measurement.UploadAlarm
import measurement.UploadListener
import measurement.UploadService
import measurement.UploadState
import measurement.Uploader

import android.content.IntentFilter
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils

import androidx.viewpager.widget.ViewPager

import com.google.android.material.textfield.TextInputLayout

import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView

import app.support.NetLog
import compat2.CompatWrapper
import connectivity.ConnectivityMonitor
import controls.ControlsHolder
import executor.SerialExecutor
import jobs.ContextJob
import menu.PanelMenu
import persistence.TableChangeTracker
import persistence.TableObserverWrapper
import product.build.PendingResult
import product.build.Status
import product.build.WebViewRequest
import reactive.ValueEmitter
import remoteconfig.RemoteConfigProvider
import scroll.AutoScroller
import service.ServiceClient
import signin.SignInHandler
import sql.SqlQuery
import startup.StartupToken
import state.StateHandler
import tasks.CompletionListener
import tasks.ListenerHolder
import tasks.TaskCompletionSource
import xml.CameraViewModel

import java.io.IOException

// The kind selects which target type is expected and which action runs.
class TaggedRunnable(val kind: Int) : Runnable {
    /**
     * Mutable so the primary constructor can leave it unset; every branch casts it without a null
     * check.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /**
     * Binds kind 8, which processes pending uploads through the alarm's service.
     */
    constructor(dataSyncWorkerProvider: UploadAlarm, flag: Boolean) : this(8) {
        target = dataSyncWorkerProvider
    }

    /**
     * Binds kind 12, the upload service startup sequence.
     */
    constructor(registry: UploadService, token: StartupToken) : this(12) {
        target = registry
    }

    override fun run() {
        when (kind) {
            0 -> (target as TextInputLayout).d.requestLayout()
            1 -> {
                val dVar = target as AutoScroller
                // Returning without reposting ends the frame loop.
                if (!dVar.animating) return
                val scroller = dVar.needsReset
                val scrollState = dVar.animator
                // The first frame after a reset rebases timing. Start and last-frame time become
                // now, and a stop time of -1 means no stop has been requested.
                if (scroller) {
                    dVar.needsReset = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    scrollState.startTime = startTime
                    scrollState.stopTime = -1L
                    scrollState.deltaTime = startTime
                    scrollState.stopValue = 0.5f
                }
                
                // Scrolling stops once a requested stop plus its ramp-down time has passed, or
                // when scrolling is no longer wanted. Clearing animating makes any later post
                // return at the check above.
                if ((scrollState.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.rampDownDuration) || !dVar.shouldAnimate()) {
                    dVar.animating = false
                    return
                }

                val z = dVar.needsCancel
                val view = dVar.targetView
                var z2 = z

                // A synthetic ACTION_CANCEL event is sent once, so the view abandons the touch it
                // was tracking before the list starts moving.
                if (z2) {
                    dVar.needsCancel = false
                    val curr = SystemClock.uptimeMillis()
                    var ev = MotionEvent.obtain(curr, curr, 3, 0f, 0f, 0)
                    view.onTouchEvent(ev)
                    ev.recycle()
                }

                // A zero last-frame time means start never ran, so no delta can be measured.
                if (scrollState.deltaTime == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }
                val curr2 = AnimationUtils.currentAnimationTimeMillis()
                val newScroll = scrollState.valueAt(curr2)
                // Elapsed milliseconds since the previous frame. The stored time is advanced so
                // the next frame measures from now.
                val deltaTime = curr2 - scrollState.deltaTime
                scrollState.deltaTime = curr2
                
                // 4v−4v² peaks at 1 when v is 0.5 and is 0 at v 0 and 1. With 16 ms elapsed, v 0.5
                // and deltaScale 2, that gives 16×1×2 = 32 pixels; toInt truncates toward zero.
                val scrollAmount = (deltaTime * (newScroll * 4.0f + -4.0f * newScroll * newScroll) * scrollState.deltaScale).toInt()
                
                val poster = dVar.listView
                poster.scrollListBy(scrollAmount)
                
                // Reposts this same runnable for the next animation frame, repeating until one of
                // the returns above.
                view.postOnAnimation(this)
            }
            2 -> {
                try {
                    drainQueue()
                } catch (error: Error) {
                    synchronized((target as SerialExecutor).queue) {
                        (target as SerialExecutor).state = 1
                    }
                    throw error
                }
            }
            3 -> {
                (target as ViewPager).apply {
                    setScrollState(0)
                    p()
                }
            }
            4 -> {
                val callback = target as StateHandler
                callback.onStateChanged(0)
            }
            5 -> {
                (target as ConnectivityMonitor).apply {
                    // Connectivity is sampled before registering, so the state is known even if
                    // registration fails.
                    isConnected = checkConnected()
                    try {
                        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                        context.registerReceiver(receiver, filter)
                        isRegistered = true
                    } catch (error: SecurityException) {
                        // The warning is written only when the tag is loggable at WARN (5).
                        // Failure leaves isRegistered false.
                        if (Log.isLoggable("ConnectivityMonitor", 5)) {
                            Log.w("ConnectivityMonitor", "Failed to register", error)
                        }
                        isRegistered = false
                    }
                }
            }
            6 -> {
                val result = Status(4, "Web view timed out.")
                val callback = target as WebViewRequest
                // getAndSet(null) lets only one caller take the pending result, so a request
                // already completed is not failed a second time.
                val ref = callback.pendingResult.getAndSet(null) as PendingResult?
                ref?.fail(result.toError())
            }
            7 -> {
                ((target as ControlsHolder).visibleState as ValueEmitter).emit(true)
            }
            8 -> {
                ((target as UploadAlarm).service as UploadService).processPendingUploads()
            }
            9 -> (target as RemoteServiceConnector).handleTimeout()
            10 -> {
                val handler = target as PendingTaskHolder
                handler.pendingTask = null
            }
            11 -> {
                val connection = (target as ConnectionCallbacks).connection
                // The bound service is cleared before handleDisconnect runs, so the handler
                // already sees no service.
                connection.boundService = null
                connection.handleDisconnect()
            }
            12 -> {
                val dataSource = target as UploadService
                // Startup must run on the worker thread. Each component is built, initialized and
                // stored on the service in this fixed order before anything is opened.
                dataSource.appState().checkOnWorkerThread()
                dataSource.uploadListener = UploadListener(dataSource)

                val eventStore = EventStore(dataSource).apply { initialize() }
                dataSource.store = eventStore

                val convergenceModelInput = dataSource.config()
                val inferenceResults = dataSource.contextProvider
                Checks.checkNotNull(inferenceResults)
                convergenceModelInput.contextProvider = inferenceResults

                val date = UploadState(dataSource).apply { initialize() }
                dataSource.uploadState = date

                val aVar = Uploader(dataSource).apply { initialize() }
                dataSource.uploader = aVar

                val iterator = SessionProcessor(dataSource, 1).apply { initialize() }
                dataSource.sessionProcessor = iterator

                val eventProcessor = EventProcessor(dataSource).apply { initialize() }
                dataSource.eventProcessor = eventProcessor

                dataSource.alarm = UploadAlarm(dataSource)

                // A count mismatch is only logged; startup carries on.
                if (dataSource.initializedComponents != dataSource.expectedComponents) {
                    val logger = dataSource.logger().error
                    val initialised = dataSource.initializedComponents
                    val expected = dataSource.expectedComponents
                    logger.logMismatch(initialised, expected, "Not all upload components initialized")
                }

                dataSource.initialized = true
                dataSource.appState().checkOnWorkerThread()
                val dateKey = dataSource.store
                UploadService.checkComponent(dateKey)
                dateKey.open()

                val json = dataSource.store
                UploadService.checkComponent(json)
                json.checkWorkerThread()
                json.checkInitialized()
                // Stale trigger URIs are pruned only when the store is ready and the max-age flag
                // is nonzero. Because of abs, a row goes when its timestamp is off from now in
                // either direction: with max age 1000 and now 5000, 3500 is deleted (1500) and
                // 4200 is kept (800).
                if (json.isReady()) {
                    val maxAge = Flags.triggerUriMaxAge
                    if ((maxAge.get(null) as Long) != 0L) {
                        val tagTracker = json.database()
                        val currentTimeMs = System.currentTimeMillis()
                        val deleted = tagTracker.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(currentTimeMs.toString(), maxAge.get(null).toString())
                        )
                        if (deleted > 0) {
                            json.log().verbose.logValue(deleted, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }

                // The init time is written only while still zero, so the first recorded startup
                // time survives later runs of this branch.
                if (dataSource.uploadState.initTime.get() == 0L) {
                    val initTime = dataSource.uploadState.initTime
                    dataSource.clock()
                    initTime.set(System.currentTimeMillis())
                }
                // Pending uploads are processed only after every component above exists.
                dataSource.processPendingUploads()
            }
            13 -> {
                val provider = (target as ContextJob).context as AnalyticsContext
                provider.scheduler().scheduleFlush(Flags.flushInterval.get(null) as Long)
            }
            14 -> notifyListenerIfPathExists()
            15 -> {
                val widget = target as PolygonView
                // Nothing happens until the counter passes 900; then the flag is cleared, the
                // counter is reset and the view is redrawn.
                if (widget.d > 900) {
                    widget.f = false
                    widget.d = 0
                    widget.invalidate()
                }
            }
            16 -> {
                val overlay = target as FinderOverlayView
                // Same threshold as kind 15, but only the counter is reset before the redraw.
                if (overlay.A0 > 900) {
                    overlay.A0 = 0
                    overlay.invalidate()
                }
            }
            17 -> {
                val viewModel = target as CameraViewModel
                val actualWrapped = viewModel.windowCallback
                
                val menu = viewModel.menu()
                // Change dispatch is paused only for a PanelMenu, and the finally block resumes it
                // even if a callback throws.
                val optionsFactory = if (menu is PanelMenu) menu else null
                optionsFactory?.stopDispatchingChanges()
                
                try {
                    menu.clear()
                    // If create declines, prepare is never called. Either refusal clears the menu,
                    // so no half-built menu remains.
                    if (!actualWrapped.onCreatePanelMenu(0, menu) ||
                        !actualWrapped.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    optionsFactory?.startDispatchingChanges()
                }
            }
            18 -> {
                val provider = (target as RemoteConfigTask).provider as RemoteConfigProvider
                provider.refresh(provider.pendingConfig)
            }
            19 -> tryInvalidateTrackerLocked()
            20 -> {
                val error = IOException("TIMEOUT")
                // trySetException succeeds only if the task has not completed yet, so the warning
                // is logged only when the timeout actually ended it.
                if ((target as TaskCompletionSource).trySetException(error)) {
                    Log.w("Rpc", "No response")
                }
            }
            21 -> {
                (target as ServiceClient).fail(2, "Service disconnected")
            }
            else -> {
                val wrapper = target as CompatWrapper
                // The disconnect message is built from the client's runtime class name.
                val client = (wrapper.target as SignInHandler).client
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
        }
    }

    private fun notifyListenerIfPathExists() {
        // The listener is read and invoked under the holder's lock; a null listener means nothing
        // happens.
        synchronized((target as ListenerHolder).lock) {
            val listener = (target as ListenerHolder).listener as CompletionListener?
            listener?.onComplete()
        }
    }

    private fun tryInvalidateTrackerLocked() {
        val dbInstance = target as TableChangeTracker
        // The close lock's read lock is held across the checks and the query, and every early
        // return still unlocks in the finally block.
        val lock = dbInstance.database.closeLock.readLock()
        lock.lock()
        val tableIds: Set<Int> = try {
            if (!dbInstance.ensureInitialized()) return
            // compareAndSet clears the pending flag, so among concurrent runs only one goes on to
            // query.
            if (!dbInstance.pendingRefresh.compareAndSet(true, false)) return
            // Skipped while a transaction is open on the writable database.
            if (dbInstance.database.openHelper().writableDatabase().inTransaction()) return

            val ref = dbInstance.database.openHelper().writableDatabase()
            // The log read and its cleanup share one transaction, so they commit together.
            ref.beginTransaction()
            try {
                val result = queryInvalidatedTableIds()
                ref.setTransactionSuccessful()
                result
            } finally {
                ref.endTransaction()
            }
        } catch (ex: IllegalStateException) {
            // A closed or failing database is logged and treated as no invalidated tables, so no
            // observers are notified.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
            emptySet()
        } catch (ex: SQLiteException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
            emptySet()
        } finally {
            lock.unlock()
        }
        if (tableIds.isNotEmpty()) {
            // Observers are notified after the read lock is released, under the observers map's
            // own monitor.
            synchronized(dbInstance.observers) {
                val iterator = dbInstance.observers.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    (entry.value as TableObserverWrapper).notifyTables(tableIds)
                }
            }
        }
    }

    fun queryInvalidatedTableIds(): Set<Int> {
        val qobj = target as TableChangeTracker
        // Collects the first column of every log row marked invalidated.
        val resolved = buildSet {
            qobj.database.query(
                SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 9),
                null
            ).use { amount ->
                while (amount.moveToNext()) {
                    add(amount.getInt(0))
                }
            }
        }

        // The cleanup statement runs only when at least one table was found.
        if (resolved.isNotEmpty()) {
            checkNotNull(qobj.cleanupStatement)
            requireNotNull(qobj.cleanupStatement).execute()
        }
        return resolved
    }

    fun drainQueue() {
        // held records that this call claimed the queue. Later loop passes skip the claim, and
        // returning without claiming leaves another drainer's state untouched.
        var held = false
        var interrupted = false
        try {
            while (true) {
                var rNext: Runnable? = null
                synchronized((target as SerialExecutor).queue) {
                    if (!held) {
                        val helper = target as SerialExecutor
                        // State 4 marks the queue as being drained, 1 as idle.
                        if (helper.state == 4) return
                        // runCount is bumped once per successful claim, not once per task.
                        helper.runCount += 1L
                        helper.state = 4
                        held = true
                    }
                    // An empty queue sets the state back to idle and ends the drain while still
                    // under the lock.
                    val nextTask = (target as SerialExecutor).queue.poll() as Runnable?
                    if (nextTask == null) {
                        (target as SerialExecutor).state = 1
                        return
                    }
                    rNext = nextTask
                }
                // The interrupt flag is cleared before each task and remembered, so tasks do not
                // inherit it; the finally block restores it for the caller.
                interrupted = interrupted or Thread.interrupted()
                val execute = rNext!!
                try {
                    execute.run()
                } catch (rex: RuntimeException) {
                    // A failing task is logged and the drain moves on to the next one.
                    NetLog.errorThrowable("SequentialExecutor", "Exception while executing runnable $execute", rex)
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
}
