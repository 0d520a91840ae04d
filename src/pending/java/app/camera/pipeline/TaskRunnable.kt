/*
 * Runs one of several unrelated jobs chosen by taskType, each reading its inputs by casting
 * target, argument and extra to the types that job needs. The four properties are vals set in the
 * constructor, so one instance always runs the same job with the same inputs. If a property holds
 * the wrong type for the chosen job, the cast throws ClassCastException when run() is called. The
 * jobs cover work scheduling and cancellation, LiveData observer swaps, camera preview, focus and
 * extensions, HTTP callback delivery, crash reporting, emoji font loading and personalization
 * logging, and the two longest ones are in private helpers that read the same properties.
 */
package app.camera.pipeline

import analytics.AnalyticsEventLogger
import analytics.AnalyticsProvider
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.extensions.ExtensionsManager
import androidx.fragment.app.D0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.m_2
import androidx.fragment.app.y0_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase
import callbacks.ViewRunnable
import capture.CaptureState
import capture.StreamOutput
import checks.Preconditions
import com.appsflyer.internal.AFa1zSDK
import com.appsflyer.internal.AFc1dSDK
import com.appsflyer.internal.AFi1iSDK
import com.appsflyer.internal.AFj1zSDK
import com.appsflyer.internal.n_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.firebase.messaging.g_2
import com.google.firebase.perf.session.SessionManager
import crashlytics.ReporterHost
import crashreport.NonFatalEvent
import dispatch.EventDispatcher
import emoji.ContextLoader
import emojifont.FontCallbackWrapper
import emojifont.FontRequestProvider
import focus.FocusCallback
import futures.ResultFuture
import http.OkHttpCallback
import http.OkHttpRequest
import http.OkHttpResponse
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.view.PolygonViewHelper
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref
import logging.LogUtils
import metrics.AppState
import metrics.ConfigEntry
import metrics.ConfigKeyValue
import metrics.ConfigRequest
import metrics.ConfigStringValue
import observable.ObserverAdapter
import observable.SurfaceListener
import org.json.JSONObject
import perfsession.SessionSnapshot
import personalization.PersonalizationRequest
import preview.SurfaceViewPreview
import app.remoteconfig.PersonalizationConfig
import room.Database
import app.util2.CursorQueries
import app.util2.EmojiFontProviders
import support.LoaderCallback
import app.util2.RoomQueryFactory
import support.WorkCancellation
import app.util2.WorkSpecIdResolver
import surface.SurfaceControlHolder
import surfacecompat.SurfaceControlHelper
import surfacecompat.TransactionBuilder
import sync.SurfaceSyncGroups
import tasks.CompletionSource
import workmodel.ValueHolder
import workrunner.StartToken
import workrunner.WorkExecutionRecord
import workrunner.WorkManagerCore
import workrunner.WorkerScheduler
import worklog.WorkLogger

/**
 * Runnable shared by many call sites; [taskType] selects the work and
 * [target], [argument] and [extra] carry its inputs.
 */
class TaskRunnable(
        val target: Any?,
        val argument: Any?,
        val extra: Any?,
        val taskType: Int
) : Runnable {

    /**
     * Dispatches on taskType, and any value outside 0 to 28, including a negative one, falls
     * through to the overlay branch at the end.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val runner = target as FocusRunner
                runner.runFocus(argument as Executor, extra as FocusCallback?)
            }
            1 -> { // swap the previous observer for the new one
                // LiveData asserts that removeObserver and observeForever run on the main thread,
                // so this branch must be posted there; a null previous observer only skips the
                // removal.
                val liveData: LiveData<Any?> = (target as ValueHolder).value as MutableLiveData<Any?>
                val callback = argument as ObserverAdapter?
                if (callback != null) {
                    liveData.removeObserver(callback)
                }
                liveData.observeForever(extra as ObserverAdapter)
            }
            2 -> {
                val scheduler = target as WorkerScheduler
                val future: Future<*> = argument as ResultFuture<*>
                val work = extra as WorkExecutionRecord

                var needsScheduling = true
                // If the future is interrupted or fails, needsScheduling keeps its default of
                // true, so listeners are told to reschedule instead of losing the work.
                try { needsScheduling = future.get() as Boolean } catch (e: InterruptedException) {} catch (e: ExecutionException) {}

                synchronized(scheduler.mLock) {
                    val workId = WorkSpecIdResolver.getId(work.workSpecId)
                    val id = workId.workSpecId
                    val mine = scheduler.findExecution(id)
                    // The identity check removes the entry only when it is still this exact
                    // record, so a newer execution stored under the same id stays in place.
                    if (mine === work) scheduler.removeExecution(id)
                    WorkLogger.get().debug(WorkerScheduler.TAG, WorkerScheduler::class.java.simpleName + " " + id + " executed; reschedule = " + needsScheduling)
                    // Listeners are notified while mLock is still held, so they see the removal
                    // and the reschedule flag together.
                    for (listener in scheduler.listeners) listener.onExecuted(workId, needsScheduling)
                }
            }
            3 -> {
                val scheduler = (target as ValueHolder).value as WorkerScheduler
                scheduler.dispatchResult(argument as StartToken, extra as EventDispatcher)
            }
            4 -> {
                val context = argument as Context
                val session = extra as SessionSnapshot
                SessionManager.b(target as SessionManager, context, session)
            }
            5 -> {
                val client = target as ConfigRequestSender
                // Cases 5, 6 and 7 differ only in the field set on a new builder: an entry, a
                // key-value pair or a string value, sent with the same AppState.
                val builder = ConfigRequest.newBuilder()
                builder.setEntry(argument as ConfigEntry)
                client.send(builder, extra as AppState)
            }
            6 -> {
                val client = target as ConfigRequestSender
                val builder = ConfigRequest.newBuilder()
                builder.setKeyValue(argument as ConfigKeyValue)
                client.send(builder, extra as AppState)
            }
            7 -> {
                val client = target as ConfigRequestSender
                val builder = ConfigRequest.newBuilder()
                builder.setValue(argument as ConfigStringValue)
                client.send(builder, extra as AppState)
            }
            8 -> {
                val state = target as CaptureState
                // Exactly one of the two runnables runs, chosen by the capture state at the moment
                // this job runs, not when it was created.
                if (state.isActive) {
                    val r = argument as Runnable
                    r.run()
                } else {
                    val other = extra as Runnable
                    other.run()
                }
            }
            9 -> {
                val dispatcher = target as EventDispatcher
                dispatcher.dispatchEntry(argument as StreamOutput, extra as Map.Entry<*, *>)
            }
            10 -> {
                val guard = target as FlagHolder
                // Same pattern as case 8, with FlagHolder.isEnabled choosing between argument and
                // extra.
                if (guard.isEnabled) {
                    (argument as Runnable).run()
                } else {
                    (extra as Runnable).run()
                }
            }
            11 -> {
                loadFontMetadata()
            }
            12 -> {
                logArmActivation()
            }
            13 -> { // cancel every unfinished work spec with the given name
                val dao = (target as WorkDatabase).w()
                // The query has one bind parameter, the work name, and returns ids of specs whose
                // state is not in the listed set.
                val query = RoomQueryFactory.acquire(
                        1,
                        "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN " +
                                "(SELECT work_spec_id FROM workname WHERE name=?)")
                query.bindString(1, argument as String)

                val database = dao.database as Database
                database.assertNotSuspended()
                val c = CursorQueries.query(database, query)
                // All ids are read into a list and the cursor and query are released in finally,
                // even if reading throws, before any cancellation starts. An empty result cancels
                // nothing.
                val ids: ArrayList<String> = try {
                    val arrayList = ArrayList<String>(c.count)
                    while (c.moveToNext()) {
                        arrayList.add(c.getString(0))
                    }
                    arrayList
                } finally {
                    c.close()
                    query.release()
                }
                for (id in ids) {
                    WorkCancellation.cancel(extra as WorkManagerCore, id)
                }
            }
            14 -> {
                val callback = (target as SurfaceViewPreview).callback
                // Any earlier pending request is dropped before the new request is handled.
                callback.cancelPreviousRequest()
                val needsInvalidate = callback.needsInvalidate
                val request = argument as PreviewSurfaceRequest
                // When an invalidation is pending, the flag is cleared and the new request is
                // invalidated and completed with null, so it ends without a surface.
                if (needsInvalidate) {
                    callback.needsInvalidate = false
                    request.invalidate()
                    request.completer.set(null)
                } else {
                    callback.request = request
                    callback.listener = extra as SurfaceListener
                    val resolution = request.resolution
                    callback.targetSize = resolution
                    // surfaceProvided is reset so tryToComplete judges the new request on its own
                    // rather than on a surface from the previous one.
                    callback.surfaceProvided = false
                    if (!callback.tryToComplete()) {
                        LogUtils.d("SurfaceViewImpl", "Wait for new Surface creation.")
                        // If no fitting surface exists yet, the holder's fixed size is set to the
                        // requested resolution, for example 1280 by 720, and completion waits for
                        // the new surface.
                        callback.owner.surfaceView.getHolder()
                                .setFixedSize(resolution.getWidth(), resolution.getHeight())
                    }
                }
            }
            15 -> {
                val ctrl = (target as ReporterHost).controller
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val handler = ctrl.uncaughtHandler
                // Nothing is written while the uncaught-exception handler is busy handling a
                // crash.
                if (handler == null || !handler.isHandling.get()) {
                    // Integer division drops the milliseconds, so 12,345 ms becomes 12 s.
                    val timestampSeconds = timestamp / 1000L
                    val currentSessionId = ctrl.currentSessionId()
                    // Without an open session the event is dropped and only a warning is logged.
                    if (currentSessionId == null) {
                        Log.w(
                                "FirebaseCrashlytics",
                                "Tried to write a non-fatal exception while no session was open.",
                                null
                        )
                    } else {
                        val nonFatalEvent = NonFatalEvent(currentSessionId, timestampSeconds, extra as Map<String, String>?)
                        val coordinator = ctrl.reportCoordinator
                        val message = "Persisting non-fatal event for session ".plus(currentSessionId)
                        // The message string is always built, but it is logged only if isLoggable
                        // passes for this tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        // The throwable is handed on with the current thread, the error type and
                        // the event holding the optional custom keys from extra.
                        coordinator.e(
                                argument as Throwable,
                                thread,
                                "error",
                                nonFatalEvent,
                                false
                        )
                    }
                }
            }
            16 -> {
                val containerView = target as ViewGroup
                val effect = extra as e_2
                // The view transition on the container ends first, then the effect is passed on
                // through its c.a.c chain.
                containerView.endViewTransition(argument as View)
                effect.c.a.c(effect)
            }
            17 -> {
                val effect = extra as m_2
                val inFragment = (target as D0_2).c
                val outFragment = (argument as D0_2).c
                // When o is set, the outgoing fragment's enter transition callback is read;
                // otherwise the incoming one's.
                if (effect.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            18 -> {
                val epicenter = extra as Rect
                y0_2.g(epicenter, argument as View)
            }
            19 -> {
                val context = argument as Context
                val intent = extra as Intent
                // Cases 19 to 21 forward their inputs to static helpers, passing target as the
                // receiver.
                AFa1zSDK.b(target as AFa1zSDK, context, intent)
            }
            20 -> {
                val throwable = argument as Throwable
                val errorMessage = extra as String
                AFc1dSDK.a(target as AFc1dSDK, throwable, errorMessage)
            }
            21 -> {
                val task = argument as AFi1iSDK
                val runnable = extra as Runnable
                AFj1zSDK.c(target as AFj1zSDK, task, runnable)
            }
            22 -> {
                val intent = argument as Intent
                val completion = extra as CompletionSource
                val service = target as g_2
                // finally completes the task with a null result even when handleIntent throws, so
                // waiters are released; the exception still propagates afterward.
                try {
                    service.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            23 -> {
                val call = (target as W1_2).c as OkHttpRequest
                val canceled = call.cancellation.isCanceled()
                val callback = argument as OkHttpCallback
                // A canceled call reports failure with an IOException saying "Canceled", and the
                // response in extra is never delivered.
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, extra as OkHttpResponse)
                }
            }
            24 -> {
                val call = (target as W1_2).c as OkHttpRequest
                (argument as OkHttpCallback).onFailure(call, extra as Throwable)
            }
            25 -> {
                val view = target as EditPolygonImageView
                val horizontalLines = argument as List<Line2D>
                val verticalLines = extra as List<Line2D>

                // Copy the horizontal lines
                val horizontal = ArrayList<Line2D>(horizontalLines.size)
                // Each line is rebuilt with new PointF objects, so later changes to the caller's
                // points do not reach the copies kept by the view.
                for (d in horizontalLines) {
                    val (p1, p2) = d
                    horizontal.add(Line2D(PointF(p1.x, p1.y), PointF(p2.x, p2.y)))
                }

                val horizontalScaled = view.B0
                horizontalScaled.clear()
                val helper = view.v
                // B0 is replaced with the scaled copies from v, while D0 below gets Line objects
                // built from the unscaled copies.
                horizontalScaled.addAll(helper.scale(horizontal))

                val horizontalOverlay = view.D0
                horizontalOverlay.clear()
                for (l in horizontal) {
                    val (a, b) = l
                    val ln = PolygonViewHelper.Line()
                    ln.calculateLine(a, b)
                    horizontalOverlay.add(ln)
                }

                // Copy the vertical lines
                val vertical = ArrayList<Line2D>(verticalLines.size)
                // The vertical lines take the same path as the horizontal ones, filling C0 and E0.
                for (d in verticalLines) {
                    val (p1, p2) = d
                    vertical.add(Line2D(PointF(p1.x, p1.y), PointF(p2.x, p2.y)))
                }

                val verticalScaled = view.C0
                verticalScaled.clear()
                verticalScaled.addAll(helper.scale(vertical))

                val verticalOverlay = view.E0
                verticalOverlay.clear()
                for (l in vertical) {
                    val (a, b) = l
                    val ln = PolygonViewHelper.Line()
                    ln.calculateLine(a, b)
                    verticalOverlay.add(ln)
                }

                // The helpers m and l run after all four lists are refilled, and invalidate then
                // schedules a redraw.
                view.m()
                view.l()
                view.invalidate()
            }
            26 -> { // sync the next frame of the surface view's root surface
                val holder = target as SurfaceControlHolder
                // getRootSurfaceControl returns null when the view is not attached, and in that
                // case nothing happens and extra is not run.
                val surface = (argument as SurfaceView).getRootSurfaceControl()
                if (surface != null) {
                    val syncGroup = SurfaceSyncGroups.create()
                    holder.syncGroup = syncGroup
                    // checkState throws if the surface cannot be added to the new group; the group
                    // is stored in the holder first.
                    Preconditions.checkState(syncGroup.add(surface, n_2(2)))
                    (extra as Runnable).run()
                    SurfaceControlHelper.applyTransactionOnDraw(surface, TransactionBuilder.newTransaction())
                }
            }
            27 -> { // prefer extension mode 5, else mode 2, when available
                val extensionsManagerFuture: Future<*> = target as ResultFuture<*>
                val cameraSelector = argument as Ref.ObjectRef<CameraSelector>
                val cameraView = extra as GalleroCameraXView
                // get() blocks until the extensions manager is ready, and its exceptions are not
                // caught here.
                val manager = extensionsManagerFuture.get() as ExtensionsManager
                // Mode 5 is chosen when d(selector, 5) holds and either e(selector, 5) holds or V0
                // is false. Otherwise mode 2 is tried under the same test. If neither passes, the
                // selector is left unchanged before t is called.
                if (!manager.e(cameraSelector.element, 5) && cameraView.V0 || !manager.d(cameraSelector.element, 5)) {
                    if ((manager.e(cameraSelector.element, 2) || !cameraView.V0) && manager.d(cameraSelector.element, 2)) {
                        cameraSelector.element = manager.getExtensionEnabledCameraSelector(cameraSelector.element, 2)
                    }
                } else {
                    cameraSelector.element = manager.getExtensionEnabledCameraSelector(cameraSelector.element, 5)
                }
                cameraView.t(cameraSelector.element)
            }
            28 -> {
                val focusFuture: Future<*> = target as ResultFuture<*>
                val callback = extra as FocusCallback?
                val cameraView = argument as GalleroCameraXView

                try {
                    // The result is only awaited, not used; any failure is logged through B0
                    // rather than rethrown.
                    focusFuture.get() as FocusResult
                } catch (exc: Exception) {
                    cameraView.B0.logException(exc)
                } finally {
                    // the callback always gets notified, even after a failure
                    if (callback != null) {
                        val view = callback.view
                        view.B0.logMethod()
                        // The callback's view posts a ViewRunnable of type 7 after
                        // delayAfterFocusCompleteMs.
                        view.postDelayed(ViewRunnable(view, 7), view.delayAfterFocusCompleteMs)
                    }
                }
            }
            else -> {
                // This branch takes every unmatched taskType and hands the container and an
                // optional Int to the overlay presenter.
                val container = argument as ViewGroup
                val value = extra as Int?
                OverlayPresenter.e(target as OverlayPresenter, container, value)
            }
        }
    }

    /**
     * Sets the font provider's executor, then starts loading, with the callback wrapped so its
     * results go through the same executor.
     */
    private fun loadFontMetadata() {
        val loader = target as ContextLoader
        val callback = argument as LoaderCallback
        val executor = extra as ThreadPoolExecutor
        try {
            val config = EmojiFontProviders.create(loader.context)
                    ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

            val provider = config.loader as FontRequestProvider
            // The executor is set under the provider's lock before load is called, so loading sees
            // it.
            synchronized(provider.lock) {
                provider.executor = executor
            }
            config.loader.load(FontCallbackWrapper(callback, executor))
        } catch (th: Throwable) {
            // On any failure the callback is told, and the executor is shut down because no load
            // will use it.
            callback.onFailed(th)
            executor.shutdown()
        }
    }

    /**
     * Logs two analytics events the first time a given choiceId is seen for a key, and does
     * nothing if the connector is absent or the metadata, configs, arm entry or choiceId is empty
     * or missing.
     */
    private fun logArmActivation() {
        val request = target as PersonalizationRequest
        val key = argument as String
        val config = extra as PersonalizationConfig
        val state = request.state
        val connector = state.analyticsHolder.get() as AnalyticsProvider?
        if (connector != null) {
            val metadata: JSONObject = config.personalizationMetadata
            if (metadata.length() >= 1) {
                val configs: JSONObject = config.configs
                if (configs.length() >= 1) {
                    val armMetadata = metadata.optJSONObject(key)
                    if (armMetadata != null) {
                        // optString returns an empty string for a missing field, which the
                        // isNotEmpty check then rejects.
                        val choiceId = armMetadata.optString("choiceId")
                        if (choiceId.isNotEmpty()) {
                            // log each choice only once per key
                            synchronized(state.loggedChoices) {
                                // The check and the store happen under one lock, so two concurrent
                                // calls with the same choice log once. For example, if key k last
                                // logged c1, c1 again returns, while c2 is logged and replaces c1.
                                if (choiceId == state.loggedChoices[key]) {
                                    return
                                }
                                state.loggedChoices[key] = choiceId
                            }
                            val bundle = Bundle()
                            bundle.putString("arm_key", key)
                            bundle.putString("arm_value", configs.optString(key))
                            bundle.putString("personalization_id", armMetadata.optString("personalizationId"))
                            // armIndex falls back to -1 when the metadata has no such field.
                            bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1))
                            bundle.putString("group", armMetadata.optString("group"))
                            val logger = connector as AnalyticsEventLogger
                            logger.logEvent("fp", "personalization_assignment", bundle)
                            val choiceBundle = Bundle()
                            choiceBundle.putString("_fpid", choiceId)
                            // The second event carries only the choiceId, under the _fpc name,
                            // after the full assignment event.
                            logger.logEvent("fp", "_fpc", choiceBundle)
                        }
                    }
                }
            }
        }
    }
}
