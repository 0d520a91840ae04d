/*
 * Runs one deferred action chosen by the integer kind, casting the stored target and argument to
 * the types that branch expects. The branches cover guarded Sentry integration setup, app-start
 * cleanup, scope-cache writes, Choreographer lookup, media player and analytics updates, a barcode
 * overlay redraw, camera preview sizing and job completion. All three values are public fields
 * fixed at construction, so each instance performs the same branch every time run is called. Any
 * kind outside 0 to 28 falls through to the final analytics branch.
 */
package io.sentry.android.core

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Handler
import android.util.Size
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import S4.g_2
import S6.d0_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraHost
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.util.log.LoggerProvider
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.x1_2
import io.sentry.android.core.internal.util.h_2
import io.sentry.android.core.performance.d_2
import io.sentry.cache.a_2
import io.sentry.cache.e_2
import io.sentry.protocol.F_2
import io.sentry.protocol.c_2

import j3.c0_2
import j3.h0_2

import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

/**
 * Runnable that performs one of several deferred tasks, chosen by [kind],
 * on [target] with the optional [argument].
 */
class q_2(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : Runnable {
    /**
     * Each branch casts target and argument without checks, so whoever builds the instance must
     * pair kind with matching types; a mismatch raises ClassCastException inside run.
     */
    override fun run() {
        when (kind) {
            0 -> (target as AnrIntegration).let { integration ->
                val options = argument as SentryAndroidOptions
                // The flag b is read and a is called while holding c's monitor, so no other code
                // synchronizing on c can change b between the check and the call.
                synchronized(integration.c) {
                    if (!integration.b) {
                        integration.a(options)
                    }
                }
            }
            // This is the same guarded call as kind 0, but the lock is f, the flag is e, and the
            // options are only cast to SentryOptions.
            1 -> (target as PhoneStateBreadcrumbsIntegration).let { integration ->
                val options = argument as SentryOptions
                synchronized(integration.f) {
                    if (!integration.e) {
                        integration.a(options)
                    }
                }
            }
            2 -> (target as Q_2).let { activityLifecycle ->
                val firstActivityCreated = argument as AtomicBoolean
                // compareAndSet lets only the first runnable that finds the flag false do the
                // cleanup; later runnables, or any run after another path set the flag, do
                // nothing.
                if (firstActivityCreated.compareAndSet(false, true)) {
                    val appStartMetrics = activityLifecycle.e
                    // The cleanup runs under the monitor of the object held in e, so other code
                    // locking it sees the calls on the shared d_2 instance and the unregistration
                    // together.
                    synchronized(appStartMetrics) {
                        val instance = d_2.p()
                        instance.e.d()
                        instance.d.d()
                        val application = appStartMetrics.b
                        // Unregistering happens only when both an application in b and a callbacks
                        // object in c are stored; a null in either skips it.
                        application?.let { app ->
                            appStartMetrics.c?.let(app::unregisterActivityLifecycleCallbacks)
                        }
                    }
                }
            }
            // Unlike kinds 0 and 1, the argument is cast only after the flag check passes, so a
            // wrong argument type fails only when a would actually be called.
            3 -> (target as SystemEventsBreadcrumbsIntegration).let { integration ->
                synchronized(integration.f) {
                    if (!integration.e) {
                        val options = argument
                        integration.a(options as SentryAndroidOptions)
                    }
                }
            }
            4 -> (target as TempSensorBreadcrumbsIntegration).let { integration ->
                synchronized(integration.f) {
                    if (!integration.e) {
                        val options = argument as SentryOptions
                        integration.a(options)
                    }
                }
            }
            5 -> (target as h_2).let { frameMetrics ->
                try {
                    // Choreographer.getInstance throws on a thread without a Looper, so this
                    // branch must run on a looper thread; on failure v keeps its previous value
                    // and the error is logged through the ILogger given as argument.
                    frameMetrics.v = Choreographer.getInstance()
                } catch (error: Throwable) {
                    val logger = argument as ILogger
                    logger.log(
                        SentryLevel.ERROR,
                        "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                        error,
                    )
                }
            }
            6 -> (target as d_2).let { metrics ->
                val application = argument as Application
                // c is cleared only when w is still null at this point; if w is set, c keeps its
                // value.
                if (metrics.w == null) {
                    metrics.c = false
                }
                application.unregisterActivityLifecycleCallbacks(d_2.y0)
                // i is closed and set to null only while it is still running; a stopped or null i
                // is left alone.
                metrics.i?.takeIf { it.isRunning }?.let { duration ->
                    duration.close()
                    metrics.i = null
                }
            }
            // Kinds 7, 8 and 9 share one rule: a null argument calls a_2.a with only the directory
            // and file name, while a non-null value is passed with them to a_2.c, both using the
            // options held in cache.a.
            7 -> (target as e_2).let { cache ->
                val transactionName = argument as String?
                if (transactionName == null) {
                    a_2.a(cache.a, ".scope-cache", "transaction.json")
                } else {
                    a_2.c(cache.a, transactionName, ".scope-cache", "transaction.json")
                }
            }
            8 -> (target as e_2).let { cache ->
                val user = argument as F_2?
                if (user == null) {
                    a_2.a(cache.a, ".scope-cache", "user.json")
                } else {
                    a_2.c(cache.a, user, ".scope-cache", "user.json")
                }
            }
            9 -> (target as e_2).let { cache ->
                val trace = argument as x1_2?
                if (trace == null) {
                    a_2.a(cache.a, ".scope-cache", "trace.json")
                } else {
                    a_2.c(cache.a, trace, ".scope-cache", "trace.json")
                }
            }
            // Breadcrumbs have no null case: the argument is always cast to Collection and handed
            // to a_2.c, so a null argument throws on the cast.
            10 -> (target as e_2).let { cache ->
                a_2.c(cache.a, argument as Collection<*>, ".scope-cache", "breadcrumbs.json")
            }
            11 -> (target as e_2).let { cache ->
                val operation = argument as Runnable
                // Failures of the wrapped task are caught and logged at ERROR through the options
                // logger in cache.a, so one failing serialization does not escape to whatever
                // thread runs this runnable.
                try {
                    operation.run()
                } catch (throwable: Throwable) {
                    cache.a.logger.log(SentryLevel.ERROR, "Serialization task failed", throwable)
                }
            }
            // Like breadcrumbs, contexts have no null case, and a null argument fails on the cast
            // to c_2.
            12 -> (target as e_2).let { cache ->
                a_2.c(cache.a, argument as c_2, ".scope-cache", "contexts.json")
            }
            13 -> (target as g_2).let { apk ->
                val operation = argument as Runnable
                // The finally block makes apk.d run whether the operation returns or throws;
                // unlike kind 11, the exception still propagates to the caller.
                try {
                    operation.run()
                } finally {
                    apk.d()
                }
            }
            14 -> (target as j2.z_2).let { tracker ->
                val key = tracker.p
                val views = argument as Array<View>
                // A tag id of -1 is skipped; otherwise every view first gets the current
                // System.nanoTime under tag p, then tag q is cleared to null.
                if (key != -1) {
                    views.forEach {
                        it.setTag(tracker.p, System.nanoTime())
                    }
                }
                if (tracker.q != -1) {
                    views.forEach {
                        it.setTag(tracker.q, null)
                    }
                }
            }
            15 -> (target as j3.D_2).let { player ->
                val mediaItemInfo = argument as androidx.recyclerview.widget.F_2
                val removalCount = mediaItemInfo.b
                val shouldShowReason = mediaItemInfo.d
                val seekPosition = mediaItemInfo.e
                val seekPlayerState = mediaItemInfo.f as c0_2
                // This value stays at the sentinel unless a position discontinuity is found below.
                var contentSeekPositionMs: Long = -9223372036854775807L
                // S0 is reduced by b, and the rest of the update runs only once it reaches exactly
                // 0; for example, S0 = 3 with b = 2 leaves 1 and returns without touching timeline
                // state.
                val countAfterRemoval = player.S0 - removalCount
                player.S0 = countAfterRemoval
                // When d is true, the position from e is kept in T0 and U0 is set, so the later
                // call that brings S0 to zero still checks for a discontinuity.
                if (shouldShowReason) {
                    player.T0 = seekPosition
                    player.U0 = true
                }
                if (countAfterRemoval == 0) {
                    val newTimeline = seekPlayerState.a
                    // When q is false for the current timeline in t1.a but true for the new one,
                    // u1 and v1 are set back to -1 and 0.
                    if (!player.t1.a.q() && newTimeline.q()) {
                        player.u1 = -1
                        player.v1 = 0L
                    }
                    // For a timeline where q is false, the array h of the h0_2 timeline is paired
                    // by index with z0, and f3.a_2.i is given whether both have the same size
                    // before each z0 element's b is replaced.
                    if (!newTimeline.q()) {
                        val windowDefinitions = (newTimeline as h0_2).h
                        val windowTimelines = Arrays.asList(*windowDefinitions)
                        f3.a_2.i(windowTimelines.size == player.z0.size)
                        for (i in windowTimelines.indices) {
                            player.z0[i].b = windowTimelines[i]
                        }
                    }
                    var positionDiscontinuity = false
                    // A discontinuity is reported only if U0 was set, in this call or an earlier
                    // one, and either the id b or the position d differs from t1's b and s.
                    if (player.U0) {
                        positionDiscontinuity = seekPlayerState.b != player.t1.b ||
                            seekPlayerState.d != player.t1.s
                        if (positionDiscontinuity) {
                            // Example: with a timeline where q is false, an id whose b() is false,
                            // d = 5000 and a y0.e of 200 written by newTimeline.h, the position
                            // becomes 5200; otherwise d is used unchanged.
                            if (newTimeline.q() || seekPlayerState.b.b()) {
                                contentSeekPositionMs = seekPlayerState.d
                            } else {
                                val periodId = seekPlayerState.b
                                val contentPositionMs = seekPlayerState.d
                                newTimeline.h(periodId.a, player.y0)
                                contentSeekPositionMs = contentPositionMs + player.y0.e
                            }
                        }
                    }
                    // U0 is cleared before O1, so a later batch checks for a discontinuity only if
                    // d is set again.
                    player.U0 = false
                    player.O1(
                        seekPlayerState,
                        1,
                        positionDiscontinuity,
                        player.T0,
                        contentSeekPositionMs,
                        -1,
                        false,
                    )
                }
            }
            // This branch ignores target and works only on the argument.
            16 -> (argument as j3.f0_2).let { event ->
                try {
                    // Entering and leaving the event's monitor with an empty block waits for any
                    // thread currently holding that lock before delivery proceeds.
                    synchronized(event) {}
                    try {
                        // b(true) runs in finally even when delivery throws; an m_2 is then logged
                        // and rethrown wrapped in RuntimeException, while other exceptions
                        // propagate unchanged.
                        event.a.e(event.d, event.e)
                    } finally {
                        event.b(true)
                    }
                } catch (e: j3.m_2) {
                    f3.a_2.o("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            17 -> (target as z0.s_2).let {
                // The analytics object is reached through the A_2's a.C0, and the time from P is
                // passed both to Q and into the k3.b_2 payload, along with the string argument.
                val analytics = (it.c as j3.A_2).a.C0
                val eventTime = analytics.P()
                analytics.Q(eventTime, 1012, k3.b_2(eventTime, argument as String, 21))
            }
            18 -> (target as b7.a_2).let { stateHolder ->
                val holder = (stateHolder.b as l3.M_2).Q1
                // Posting is skipped when the holder's b is null; otherwise an m_2 wrapping the
                // holder and the K_2 argument is posted to that handler.
                val handler = holder.b as Handler?
                handler?.post(l3.m_2(holder, argument as l3.K_2, 1))
            }
            19 -> (target as m3.f_2).let { caller ->
                val orderedCommands = caller.d
                // Registration happens only when y0 is non-zero and caller.c is false; C0 must
                // then be non-null or the !! throws.
                if (orderedCommands.y0 != 0 && !caller.c) {
                    val playbackLooper = orderedCommands.C0!!
                    caller.b = orderedCommands.a(
                        playbackLooper,
                        caller.a,
                        argument as c3.p_2,
                        false,
                    )
                    // The caller is added to Y only after its b is assigned, so code reading Y
                    // finds b already set.
                    orderedCommands.Y.add(caller)
                }
            }
            20 -> (target as BarcodePolygonsView).let { view ->
                val newBarcodeItems = argument as List<le.f_2>?
                view.f.rotation = view.g.toFloat()
                val newPolygons = newBarcodeItems?.map { barcodeItem ->
                    val model = view.a.find {
                        it.a.e == barcodeItem.e && it.a.a == barcodeItem.a
                    } ?: me.l_2(barcodeItem, view.d, view.e)
                    model.apply {
                        f = barcodeItem.d.map {
                            val matrix = Matrix()
                            // For g = 180 the rect h is flipped on both axes about the view centre
                            // (i/2, v/2); any other value leaves the matrix as identity.
                            if (view.g == 180) {
                                matrix.setScale(-1f, -1f, view.i / 2f, view.v / 2f)
                            }
                            val mapped = RectF()
                            matrix.mapRect(mapped, RectF(view.h))
                            // At 0 and 180 the mapped left and top offset x and y; at other values
                            // they are swapped. Example: left 10, top 20, point (30, 40), i = 200,
                            // v = 100 at 0 gives (0.2, 0.6).
                            val offsetX = if (view.g == 0 || view.g == 180) {
                                mapped.left
                            } else {
                                mapped.top
                            }
                            val offsetY = if (view.g == 0 || view.g == 180) {
                                mapped.top
                            } else {
                                mapped.left
                            }
                            val x = (it.a + offsetX) / view.i
                            val y = (it.b + offsetY) / view.v
                            PointF(x, y)
                        }
                    }
                } ?: emptyList()
                // Old models not found in the new list by equality are handed to the me.v_2
                // coroutine; reusing models above keeps surviving barcodes out of this list.
                val removedBarCodes = view.a.filterNot { newPolygons.contains(it) }
                // A coroutine starts only when the view has a lifecycle owner; with none, G0, H0
                // and I0 become null and nothing is launched.
                view.G0 = view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
                    block = me.v_2(removedBarCodes, null),
                )
                LoggerProvider.getLogger().d("BarcodePolygonsView", "removeAllViews")
                // Child views are dropped without requesting layout, then each new polygon gets
                // two coroutines from me.w_2 and me.x_2; H0 and I0 keep only the jobs of the last
                // polygon.
                view.removeViewsInLayout(0, view.childCount)
                newPolygons.forEachIndexed { idx, barcode ->
                    view.H0 = view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
                        block = me.w_2(view, barcode, idx, null),
                    )
                    view.I0 = view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
                        block = me.x_2(view, barcode, null),
                    )
                }
                // a is replaced last, so the removal filter above compares against the previous
                // list.
                view.a = newPolygons
            }
            21 -> (target as JobInfoSchedulerService).let { service ->
                val params = argument as JobParameters
                // Passing false tells JobScheduler that the job should not be rescheduled.
                service.jobFinished(params, false)
            }
            22 -> (target as pe.u_2).let { view ->
                val camera = argument as Camera.Size
                // The finder lookup runs only when V0 is a real id, searching the grandparent
                // first and then its parent for a view with that id.
                view.parent?.parent?.takeIf { view.V0 != View.NO_ID }?.let { parent ->
                    val container = parent as? ViewGroup
                    container?.let {
                        var finderView = container.findViewById<View>(view.V0)
                        if (finderView == null) {
                            val parentContainer = container.parent as? ViewGroup
                            finderView = parentContainer?.findViewById(view.V0)
                        }
                        if (finderView is app.camera4.C_2) {
                            val displayOrientation = view.displayOrientation
                            // At display orientation 0 or 180 the finder gets the longer camera
                            // side as width; otherwise it gets the shorter one. Example: a
                            // 1280x720 size at 90 gives width 720 and height 1280.
                            val cameraWidth = if (displayOrientation == 0 || displayOrientation == 180) {
                                if (camera.width < camera.height) camera.height else camera.width
                            } else {
                                if (camera.width > camera.height) camera.height else camera.width
                            }

                            val cameraHeight = if (displayOrientation == 0 || displayOrientation == 180) {
                                if (camera.width < camera.height) camera.width else camera.height
                            } else {
                                if (camera.width > camera.height) camera.width else camera.height
                            }
                            val f = view.cameraHost as CameraHost
                            val ratio = f.Y
                            (finderView as FinderOverlayView).r(cameraWidth, cameraHeight, ratio)
                        }
                    }
                }
                var cameraSize = Size(camera.width, camera.height)
                view.parent?.parent?.let { container ->
                    (container as? ViewGroup)?.let { group ->
                        val surfaceView = (0 until group.childCount)
                            .map { group.getChildAt(it) }
                            .find { it is ef.a_2 }
                        // This return exits run entirely, because let is inline, so without an
                        // ef.a_2 child nothing below is resized.
                        if (surfaceView == null) return
                        view.display?.let { display ->
                            val rotation = display.rotation
                            val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            val screenSize = Point()
                            windowManager.defaultDisplay.getRealSize(screenSize)
                            val screenWidth = screenSize.x
                            val screenHeight = screenSize.y
                            // Swap the preview size when view and camera orientations differ.
                            if (((rotation == 0 || rotation == 180) && screenWidth < screenHeight ||
                                    (rotation == 90 || rotation == 270) && screenWidth >= screenHeight) &&
                                (view.measuredWidth < view.measuredHeight || cameraSize.width < cameraSize.height) &&
                                (view.measuredWidth >= view.measuredHeight || cameraSize.width >= cameraSize.height)
                            ) {
                                // The swap needs a natural-portrait screen (rotation 0 or 180 with
                                // width < height, or 90 or 270 with width >= height) and exactly
                                // one of view and camera being portrait. Example: rotation 0 on a
                                // 1080x2400 screen, a 1080x1920 view and a 1920x1080 size give
                                // 1080x1920.
                                cameraSize = Size(cameraSize.height, cameraSize.width)
                            }

                            val f2 = view.cameraHost as CameraHost
                            val ratio = f2.Y
                            // FILL and FIT pick d0_2.d or d0_2.c, whose pair scales the measured
                            // size, and the surface is then centred with equal margins. Example:
                            // measured width 1080 with first = 1.2 gives 1296 and left and right
                            // margins of -108.
                            val size = when (ratio) {
                                pe.i_2.FILL -> d0_2.d(view, cameraSize)
                                pe.i_2.FIT -> d0_2.c(view, cameraSize)
                            }
                            val finalWidth = view.measuredWidth.toFloat() * size.first
                            val finalHeight = view.measuredHeight.toFloat() * size.second
                            val layoutParams = surfaceView.layoutParams as FrameLayout.LayoutParams
                            layoutParams.leftMargin = ((view.measuredWidth - finalWidth) / 2f).toInt()
                            layoutParams.rightMargin = layoutParams.leftMargin
                            layoutParams.topMargin = ((view.measuredHeight - finalHeight) / 2f).toInt()
                            layoutParams.bottomMargin = layoutParams.topMargin
                            surfaceView.layoutParams = layoutParams
                        }
                    }
                }
            }
            23 -> (target as pe.u_2).let { view ->
                val f = argument as pe.s_2
                view.Q0.logMethod()
                // The counter is incremented atomically, so concurrent runnables of this kind each
                // add exactly one.
                f.c.incrementAndGet()
            }
            24 -> (target as q3.M_2).let { player ->
                val oldPositionInfo = player.C0
                val newPositionInfo = argument as w3.A_2
                player.K0 = if (oldPositionInfo == null) newPositionInfo else w3.r_2(-9223372036854775807L)
                player.L0 = newPositionInfo.l()
                // M0 is true only when R0 is false and l() equals the sentinel value, and N0 then
                // becomes 7; otherwise N0 is 1.
                player.M0 = !player.R0 && newPositionInfo.l() == -9223372036854775807L
                player.N0 = if (player.M0) 7 else 1
                // With G0 set, g.t receives c(), M0 and L0; otherwise only x is called.
                if (player.G0) {
                    val positionMs = player.L0
                    val isPlayingAd = newPositionInfo.c()
                    val isSkippingPowerAd = player.M0
                    player.g.t(isPlayingAd, isSkippingPowerAd, positionMs)
                } else {
                    player.x()
                }
            }
            25 -> (target as r2.b_2).let { textPaint ->
                val tf = argument as Typeface
                textPaint.l(tf)
            }
            // This works like kind 13 with the roles swapped: the task is the target and the g_2
            // is the argument.
            26 -> (target as Runnable).let { task ->
                val apk = argument as g_2
                try {
                    task.run()
                } finally {
                    apk.d()
                }
            }
            27 -> (target as R4.r_2).let { tracker ->
                val player = (tracker.b as j3.A_2).a
                val timeline = argument as c3.f0_2
                // r1 is updated on this thread first, and the timeline is then wrapped in z_2 and
                // passed with 25 to Y.e.
                player.r1 = timeline
                val message = j3.z_2(timeline)
                player.Y.e(25, message)
            }

            28 -> (target as R4.r_2).let { tracker ->
                val analytics = (tracker.b as j3.A_2).a.C0
                val eventTime = analytics.P()
                // This follows the same pattern as kind 17, with id 1030, an Exception argument
                // and io.sentry.util.f_2 building the payload.
                analytics.Q(eventTime, 1030, io.sentry.util.f_2(eventTime, argument as Exception, 6))
            }
            else -> (target as R4.r_2).let { tracker ->
                val analytics = (tracker.b as j3.A_2).a.C0
                val eventTime = analytics.P()
                // Any kind other than 0 to 28 ends here, so target must be an R4.r_2 and the
                // argument a String, which is recorded under id 1019.
                analytics.Q(eventTime, 1019, io.sentry.util.f_2(eventTime, argument as String, 13))
            }
        }
    }
}
