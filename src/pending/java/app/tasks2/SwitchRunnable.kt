/*
 * Runs one of many small deferred actions, chosen by the integer kind and carried out on the
 * captured target and payload, so a single Runnable class can be posted in place of many separate
 * closures. Each branch casts target and payload to the exact types it needs, so the caller must
 * pair a kind with matching objects or run throws ClassCastException. The branches share no state
 * with one another; whatever state changes lives inside the target and payload objects. No call
 * order is required, and each instance performs its one action each time run is called.
 */
package app.tasks2

import activity.BackDispatcher
import activity.BackHandlingActivity
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.lifecycle.h_2
import animation.PointAnimation
import app.camera3.OverlayAnimationListener
import app.tasks.TaskRunnable
import cache.CacheHelper
import cache.CacheOwner
import camera.PreviewSurfaceRequest
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.material.datepicker.A_2
import com.google.android.material.datepicker.v_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.l_2
import confirmation.LicensePlateConfirmationFragment
import crashreport.FlagStore
import crashreport.ReportingCore
import detection.DetectionSnapshot
import holder.ValueHolder
import imaging.BitmapTarget
import insets.PaddingInsets
import io.intercom.android.sdk.databinding.IntercomFragmentHelpCenterArticleBinding
import io.intercom.android.sdk.helpcenter.articles.`ArticleFragment$renderContent$1$2`
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.util.loading.SingleThreadLoader
import io.sentry.E_2
import io.sentry.L_2
import io.sentry.O_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.transport.ICurrentDateProvider
import io.sentry.x_2
import io.sentry.y_2
import licenseplate.ScanStatus
import logging.LogTags
import preview.PreviewSurfaceProvider
import priority.Priority
import receiver.IntentHandler
import reporting.ReportSender
import reportstore.MetadataStore
import reportstore.StringLimits
import scanresult.LicensePlateScanResult
import sink.ValueConsumer
import source.ValueProvider
import task.CompletionSource
import transport.EventTransport
import transport.UploadRuntime
import usermeta.SessionMetadata
import worker.WorkerHolder
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.zip.GZIPOutputStream

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the captured [target] and [payload].
 */
class SwitchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Runnable {
    /**
     * Builds the kind-27 flush action: y_2.a becomes the target, so it must be castable to E_2
     * when run executes, and the options later supply the flush timeout.
     */
    constructor(options: SentryOptions) : this(y_2.a, 27, options)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 through 28 have their own branches; any other value, negative ones included,
        // falls into the final else branch and is cast for that action.
        when (kind) {
            // The priority and StrictMode policy are applied to whichever thread calls run, before
            // the wrapped runnable starts, and nothing restores them afterwards, so they stay in
            // force on that thread.
            0 -> {
                val config = target as ThreadConfig
                Process.setThreadPriority(config.priority)
                val threadPolicy = config.threadPolicy
                // A null policy leaves the thread's current StrictMode policy unchanged.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (payload as Runnable).run()
            }

            // The callable's return value, or any Exception it throws, is passed to the ResultTask
            // inside the holder; Errors are not caught and propagate out of run.
            1 -> {
                val callable = target as Callable<*>
                val callback = payload as ValueHolder
                try {
                    val response = callable.call()
                    (callback.value as ResultTask).setResult(response)
                } catch (e: Exception) {
                    (callback.value as ResultTask).setException(e)
                }
            }

            // Marks scanning as pending and paused before the confirmation dialog is built, so the
            // scanner is held while the user confirms the result.
            2 -> {
                val activity = target as LicensePlateScannerActivity
                val result = payload as LicensePlateScanResult
                val scannerViewModel = activity.s()
                scannerViewModel.scanStatus.update(null, ScanStatus.PENDING)
                scannerViewModel.pausedState.update(null, true)
                // If the config is null, the scan status and pause flag have already been changed
                // but no dialog is shown, because the exception is thrown first.
                val config = activity.i
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property confirmationDialogConfig has not been initialized",
                    )
                // The config and the scan result travel as Parcelables in the fragment arguments,
                // and the fixed tag lets the fragment manager look up this dialog instance later.
                LicensePlateConfirmationFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putParcelable("CONFIGURATION", config)
                            putParcelable("LICENSE_PLATE_RESULT", result)
                        }
                    }
                    .show(
                        activity.getSupportFragmentManager(),
                        "LicensePlateConfirmationFragmentTAG",
                    )
            }

            3 -> {
                ((target as ValueHolder).value as PreviewView).y0.D(payload as PreviewSurfaceRequest)
            }

            // The request and its surface are cleared only when the payload is the same instance
            // as the current request, so a run carrying an older request does not wipe out a newer
            // one.
            4 -> {
                val provider = target as PreviewSurfaceProvider
                val request = provider.surfaceRequest
                if (request != null && request === payload) {
                    provider.surfaceRequest = null
                    provider.outputSurface = null
                }
                // The release handle is completed whether or not the request matched, then nulled
                // so a second run cannot complete it again.
                val releaseHandle = provider.releaseHandle
                if (releaseHandle != null) {
                    releaseHandle.complete()
                    provider.releaseHandle = null
                }
            }

            5 -> {
                CacheHelper.clearEntries(target as CacheOwner, payload as LongSparseArray<*>)
            }

            // Clears the flag named by the payload string by setting it to false.
            6 -> {
                (target as FlagStore).setFlag(payload as String, false)
            }

            // Stores a new user id in the report metadata and persists it on the disk-write worker
            // only when the value changed.
            7 -> {
                val core = target as ReportingCore
                val userId = payload as String
                val metadata = core.controller.metadata
                // The comparison uses the truncated value, so an overlong id that truncates to the
                // id already stored counts as unchanged and schedules no write.
                val sanitized = StringLimits.truncate(1024, userId)
                val reference = metadata.userIdRef as AtomicMarkableReference<String?>
                // Only mark the value dirty and schedule a write when it actually changed.
                synchronized(reference) {
                    val current = reference.reference
                    if (sanitized == current) {
                        // This return leaves run entirely; the synchronized block releases the
                        // lock on the way out.
                        return
                    }
                    // The mark is set to true alongside the new value, and the write task is
                    // submitted only after the lock is released.
                    reference.set(sanitized, true)
                }
                (metadata.workers as WorkerHolder).diskWrite.submit(TaskRunnable(metadata, 29))
            }

            // A failed offer throws at once, so queue.a() is reached only after the runnable has
            // actually been enqueued.
            8 -> {
                val queue = target as h_2
                val runnable = payload as Runnable
                if (!queue.d.offer(runnable)) {
                    throw IllegalStateException(
                        "cannot enqueue any more runnables".toString(),
                    )
                }
                queue.a()
            }

            // Writes the payload list to the metadata store under this session's id.
            9 -> {
                val metadata = target as SessionMetadata
                (metadata.store as MetadataStore).writeEntries(
                    metadata.sessionId as String,
                    payload as List<*>,
                )
            }

            // Builds a three-line error for the text input layout from string resources: a fixed
            // heading, then the entered text formatted into a message, then a date taken from
            // A_2.f() and formatted with validator.b.
            10 -> {
                val validator = target as v_2
                val textInputLayout = validator.a
                val context = textInputLayout.getContext()
                val string = context.getString(2131886949)
                // Plain spaces become non-breaking spaces, so an inserted value such as "12 34"
                // cannot wrap onto two lines inside the error text.
                val format = String.format(
                    context.getString(2131886951),
                    (payload as String).replace(' ', '\u00a0'),
                )
                val string2 = context.getString(2131886950)
                val date = Date(A_2.f().timeInMillis)
                textInputLayout.setError(
                    string + "\n" + format + "\n" +
                        String.format(string2, validator.b.format(date).replace(' ', '\u00a0')),
                )
                // After the message is set, the error read from h is stored in i.a before g.a() is
                // called.
                val error = validator.h.getError()
                validator.i.a = error
                validator.g.a()
            }

            11 -> {
                (target as IntentHandler).handle(payload as Intent)
            }

            // Passes the messaging call's result or its Exception to the completion source, so a
            // caller waiting on it sees either outcome.
            12 -> {
                val completion = payload as CompletionSource
                val messaging = target as FirebaseMessaging
                try {
                    completion.setResult(messaging.a())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            // Same result-or-exception handoff as kind 12, using l_2.a() as the source of the
            // value.
            13 -> {
                val completion = payload as CompletionSource
                val source = target as l_2
                try {
                    completion.setResult(source.a())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            14 -> {
                (target as BackHandlingActivity).addObserverForBackInvoker(payload as BackDispatcher)
            }

            15 -> {
                EditPolygonImageView.f(target as EditPolygonImageView, payload as List<*>)
            }

            // Applies a detection snapshot to the polygon view by choosing the style fields from
            // the status and then moving the corner points toward the new polygon.
            16 -> {
                val view = target as PolygonView
                val frame = payload as DetectionSnapshot
                val status = frame.status
                val polygon = frame.polygon
                val ok = DocumentDetectionStatus.OK
                // The three style fields switch together: an OK status selects w, v and B0, and
                // every other status selects i, h and A0.
                view.F0 = if (status == ok) view.w else view.i
                view.G0 = if (status == ok) view.v else view.h
                view.H0 = if (status == ok) view.B0 else view.A0
                val helper = view.E0
                helper.setRotation(frame.rotation)
                view.a = polygon
                // An empty polygon only clears e, so the next non-empty polygon refills the
                // starting points in b.
                if (polygon.isEmpty()) {
                    view.e = false
                } else {
                    // b is filled only while e is false, so a run of non-empty polygons keeps the
                    // start points from the first one and updates only c.
                    if (!view.e) {
                        helper.polygonToPoints(polygon, view.b)
                    }
                    view.e = true
                    val points = view.c
                    helper.polygonToPoints(polygon, points)
                    // Each animation moves to the point at the same index in c, so N0 must not
                    // hold more animations than c holds points.
                    view.N0.forEachIndexed { index, animation ->
                        (animation as PointAnimation).animateTo(points[index])
                    }
                }
            }

            17 -> {
                // The current value is read from the provider and passed straight to the consumer,
                // in the same call.
                val value = (target as ValueProvider).currentValue()
                (payload as ValueConsumer).accept(value)
            }

            18 -> {
                BitmapTarget.deliver(target as BitmapTarget, payload as Bitmap)
            }

            // Asks the transport for an upload at the highest priority, then releases the latch
            // whatever the outcome.
            19 -> {
                val sender = target as ReportSender
                try {
                    val transport = sender.transport
                    val priority = Priority.HIGHEST
                    if (transport is EventTransport) {
                        // Only an EventTransport can be uploaded this way; any other transport is
                        // reported in a warning and nothing is sent.
                        val context = transport.context.withPriority(priority)
                        UploadRuntime.get().uploader.upload(context, 1)
                    } else {
                        // The warning is written only when logging is enabled for this tag at WARN
                        // level.
                        val tag = LogTags.tag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `$transport`.")
                        }
                    }
                } catch (e: Exception) {
                    // Send failures are ignored; the latch is released either way.
                }
                (payload as CountDownLatch).countDown()
            }

            // Animates the overlay's four paddings to the new insets over 200 ms, and returns
            // early without touching the running animation when all four already match.
            20 -> {
                val overlayView = target as AdaptiveFinderOverlayView
                val insets = payload as PaddingInsets
                val right = insets.right
                val bottom = insets.bottom
                val top = insets.top
                val left = insets.left
                if (overlayView.getOverlayRightPadding() == right &&
                    overlayView.getOverlayLeftPadding() == left &&
                    overlayView.getOverlayTopPadding() == top &&
                    overlayView.getOverlayBottomPadding() == bottom
                ) {
                    return
                }
                // The listener index pairs each animator with one padding: 0 with right, 1 with
                // left, 2 with top and 3 with bottom.
                val rightAnimator = ValueAnimator
                    .ofInt(
                        overlayView.getOverlayRightPadding(),
                        insets.right,
                    ).apply {
                        addUpdateListener(
                            OverlayAnimationListener(
                                overlayView,
                                0,
                            ),
                        )
                    }
                val leftAnimator = ValueAnimator
                    .ofInt(overlayView.getOverlayLeftPadding(), left)
                    .apply {
                        addUpdateListener(OverlayAnimationListener(overlayView, 1))
                    }
                val topAnimator = ValueAnimator
                    .ofInt(overlayView.getOverlayTopPadding(), top)
                    .apply {
                        addUpdateListener(OverlayAnimationListener(overlayView, 2))
                    }
                val bottomAnimator = ValueAnimator
                    .ofInt(overlayView.getOverlayBottomPadding(), bottom)
                    .apply {
                        addUpdateListener(OverlayAnimationListener(overlayView, 3))
                    }
                // Each start value was read before the old set is ended, so the new animation
                // starts from the padding in flight; ending and then cancelling the old set keeps
                // two sets from driving the paddings at once.
                overlayView.U0.end()
                overlayView.U0.cancel()
                val set = AnimatorSet()
                overlayView.U0 = set
                set.playTogether(rightAnimator, leftAnimator, topAnimator, bottomAnimator)
                set.setDuration(200L)
                set.start()
            }

            21 -> {
                `ArticleFragment$renderContent$1$2`.a(
                    target as IntercomFragmentHelpCenterArticleBinding,
                    payload as `ArticleFragment$renderContent$1$2`,
                )
            }

            22 -> {
                OverlayPresenter.f(target as OverlayPresenter, payload as View)
            }

            23 -> {
                OverlayPresenter.d(target as OverlayPresenter, payload as ViewGroup)
            }

            // The payload is passed through without a cast, so its type is checked only inside
            // SingleThreadLoader.b.
            24 -> {
                SingleThreadLoader.b(target as SingleThreadLoader, payload)
            }

            25 -> {
                (target as io.sentry.k).k(payload as O_2)
            }

            26 -> {
                // The shutdown timeout comes from the options held by the target's a field and is
                // passed to the payload's b.
                val shutdownTimeoutMillis = (target as x_2).a.getShutdownTimeoutMillis()
                (payload as L_2).b(shutdownTimeoutMillis)
            }

            27 -> {
                // The flush timeout read from the options is passed to E_2.o on the target.
                val flushTimeoutMillis = (payload as SentryOptions).getFlushTimeoutMillis()
                (target as E_2).o(flushTimeoutMillis)
            }

            // Sends the envelope, serialised and gzip-compressed, over a new connection. The outer
            // catch logs a missing options object or a connection that cannot be opened; the inner
            // catch logs failures while writing.
            28 -> {
                val envelope = payload as W1_2
                val spotlight = target as SpotlightIntegration
                try {
                    val options = spotlight.a
                        ?: throw IllegalArgumentException("SentryOptions are required to send envelopes.")
                    // When the options give no connection URL, one of two fixed local stream URLs
                    // is used, chosen by io.sentry.util.d_2.a.
                    val connection = SpotlightIntegration.d(
                        options.getSpotlightConnectionUrl()
                            ?: if (io.sentry.util.d_2.a) "http://10.0.2.2:8969/stream" else "http://localhost:8969/stream",
                    )
                    try {
                        // The nested use blocks close the gzip stream first, which writes its
                        // trailer before the connection's output stream is closed.
                        connection.outputStream.use { outputStream ->
                            GZIPOutputStream(outputStream).use { stream ->
                                options.getSerializer().i(envelope, stream)
                            }
                        }
                    } catch (e: Throwable) {
                        spotlight.b.o(
                            SentryLevel.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e,
                        )
                    } finally {
                        // Reading the response code completes the request; if that read throws,
                        // the outer catch logs it as a connection error and SpotlightIntegration.a
                        // is not reached.
                        val responseCode = connection.responseCode
                        spotlight.b.s(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                        SpotlightIntegration.a(connection)
                    }
                } catch (e: Exception) {
                    spotlight.b.o(
                        SentryLevel.ERROR,
                        "An exception occurred while creating the connection to spotlight.",
                        e,
                    )
                }
            }

            else -> {
                // Runs for every kind not matched above: it stores the date provider's g() value
                // in h and clears the flag in i.
                val integration = target as io.sentry.android.core.a_2
                val dateProvider = payload as ICurrentDateProvider
                integration.h = dateProvider.g()
                integration.i.set(false)
            }
        }
    }
}
