/*
 * Packs many separate suspend handlers into one two-argument suspend function, with the branch
 * fixed at construction by caseIndex. Each call casts p1, p2 and the captured arg0 and arg1 to the
 * types its branch expects, so a value of the wrong type throws ClassCastException. The branches
 * emit a subscription event when a paywall result shows a purchase, forward a holder's value to a
 * captured callback, start navigation from viewer state, or act as HTTP pipeline interceptors. The
 * interceptors report receive failures, track download progress, expose InputStream bodies, link
 * request and client jobs, convert request bodies and log requests. Index 10 returns a handle;
 * every other branch returns Unit.
 */
package app.flow

import app.analytics.AnalyticsScreen
import app.analytics.trackEvent
import app.camera.CameraViewModel
import app.editor.EditorEvent
import state.ResultAction
import app.flow.emit.TextRecognizerEffects
import app.holder.HolderState
import app.pagestate.TextAction
import app.savedstate.ScanBackEvent
import app.scanmode.ScanModeHandle
import app.scanner.ScannerEvent
import app.scanner.ScannerState
import app.state.IdleState
import app.viewer.ProcessResultAction
import app.viewer.ScanModeState
import app.viewer.ViewerEvent
import app.viewer.ViewerState
import app.viewer.effects.ViewerActor
import app.ui.components.FloatValueConverter
import com.quarinix.domain.common.PaywallScreenResult
import io.ktor.client.HttpClient
import app.pipeline2.HttpClientCall
import io.ktor.client.call.wrapWithContent
import io.ktor.client.plugins.DownloadProgressListenerAttributeKey
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DisableLogging
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.complete
import io.ktor.client.utils.HttpResponseReceiveFail
import io.ktor.client.utils.HttpResponseReceiveFailed
import io.ktor.client.utils.observable
import io.ktor.http.Url
import io.ktor.http.contentLength
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.InputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take

/**
 * Any caseIndex outside 0 to 15, negative values included, runs the logging branch. Branches 1 and
 * 3 need both arg0 and arg1; branches 0, 4, 6, 7, 10, 12 and 13 use neither.
 */
class MultiCaseSuspendLambda(
    private val caseIndex: Int,
    private val arg0: Any? = null,
    private val arg1: Any? = null
) : suspend (Any?, Any?) -> Any? {

    /**
     * Branches 1, 3 and 5 ignore p2, and branches 1, 2, 3, 8 and 9 ignore p1, so callers may pass
     * anything in those places.
     */
    override suspend fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val flowCollector = p1 as FlowCollector<Any?>
                val state = p2 as ScannerState
                // The safe cast yields null for any other result type, so both non-paywall results
                // and unpurchased ones fall through without emitting.
                val output = (state.result.value as? PaywallScreenResult)
                if (output?.subscriptionPurchased == true) {
                    flowCollector.emit(ScannerEvent.SubscriptionPurchased)
                }
                return Unit
            }
            1 -> {
                // Reads the holder's current value once and passes it to the captured callback;
                // nothing is emitted.
                val state = arg0 as HolderState
                (arg1 as suspend (Any?) -> Any?)(state.value)
                return Unit
            }
            2 -> {
                val cameraViewModel = arg0 as CameraViewModel
                val throwable = p2 as Throwable
                cameraViewModel.logger.logException(throwable)
                val draftPages = cameraViewModel.draftPagesState.value
                // take(1).collect() suspends until the delete flow yields its first value, so the
                // back event below follows the deletion; an empty flow just lets collect return.
                cameraViewModel.deletePages(draftPages).take(1).collect()
                cameraViewModel.stateFlow.emit(ScanBackEvent)
                return Unit
            }
            3 -> {
                val state = arg0 as FloatValueConverter
                (arg1 as suspend (Any?) -> Any?)(state.value)
                return Unit
            }
            4 -> {
                val flowCollector = p1 as FlowCollector<Any?>
                // Example: values [IdleState, X, Y] emit X, and [IdleState, IdleState] emit
                // IdleState.
                val flows = p2 as Array<*>
                // The first state that differs from the idle one wins; otherwise idle is emitted.
                val combinedOutput = flows.firstOrNull { it != IdleState } ?: IdleState
                flowCollector.emit(combinedOutput)
                return Unit
            }
            5 -> {
                val flowCollector = p1 as FlowCollector<Any?>
                val effects = arg0 as TextRecognizerEffects
                val params = effects.params
                // A failure thrown by recognize propagates to the collector, and no TextAction is
                // emitted.
                val recognized = effects.textRecognizerPort.recognize(params.documentId, params.pageIndex)
                flowCollector.emit(TextAction(recognized))
                return Unit
            }
            6 -> {
                val flowCollector = p1 as FlowCollector<Any?>
                val actionState = p2 as ResultAction
                // Same purchase check as branch 0, but it emits the editor's event instead.
                val output = (actionState.result.value as? PaywallScreenResult)
                if (output?.subscriptionPurchased == true) {
                    flowCollector.emit(EditorEvent.SubscriptionPurchased)
                }
                return Unit
            }
            7 -> {
                val flowCollector = p1 as FlowCollector<Any?>
                val actionState = p2 as ProcessResultAction
                val output = (actionState.result.value as? PaywallScreenResult)
                if (output?.subscriptionPurchased == true) {
                    // Emits ViewerEvent itself rather than a nested event.
                    flowCollector.emit(ViewerEvent)
                }
                return Unit
            }
            8 -> {
                val viewerState = p2 as ViewerState
                val viewerActor = arg0 as ViewerActor
                // The document comes from the actor's params and the page index from the latest
                // viewer state.
                viewerActor.navigationDispatcher.onEvent(
                    viewerActor.navPort.createTextRecognizerRoute(
                        viewerActor.params.documentId,
                        viewerState.pages.pageIndex
                    )
                )
                return Unit
            }
            9 -> {
                val pair = p2 as Pair<*, *>
                val addButtonState = pair.first as ScanModeState
                val viewerState = pair.second as ViewerState
                // The analytics event is recorded before navigation and carries no properties.
                AnalyticsScreen.Viewer.trackEvent("Tap add text", emptyMap())
                val viewerActor = arg0 as ViewerActor
                viewerActor.navigationDispatcher.onEvent(
                    viewerActor.navPort.putTextRoute(
                        viewerActor.params.documentId,
                        viewerState.pages.pageIndex,
                        addButtonState.text
                    )
                )
                return Unit
            }
            10 -> {
                val first = p1 as ScanModeHandle
                val next = p2 as ScanModeHandle
                // Cancels the previous handle's job before switching to the next one.
                (first.request.job as Job).cancel()
                return next
            }
            11 -> {
                val client = arg0 as HttpClient
                val pipeline = p1 as PipelineContext<Any, HttpClientCall>
                try {
                    // Any failure in the rest of the pipeline is raised on the client monitor with
                    // the response and cause, then rethrown so the caller still sees it.
                    pipeline.proceed()
                } catch (cause: Throwable) {
                    client.monitor.raise(
                        HttpResponseReceiveFailed,
                        HttpResponseReceiveFail(pipeline.context.response, cause)
                    )
                    throw cause
                }
                return Unit
            }
            12 -> {
                val pipeline = p1 as PipelineContext<HttpResponse, Unit>
                val response = p2 as HttpResponse
                // With no progress listener the branch returns without proceedWith, so the
                // response passes on unchanged.
                val listener = response.call.request.attributes
                    .getOrNull(DownloadProgressListenerAttributeKey) ?: return Unit
                // contentLength() may be null when the response has no length header, and progress
                // is then reported without a total.
                val bodyChannel = response.content.observable(
                    response.coroutineContext,
                    response.contentLength(),
                    listener
                )
                // proceedWith replaces the subject with a response that reads from the observed
                // channel, so later stages drive the progress callbacks.
                pipeline.proceedWith(response.call.wrapWithContent(bodyChannel).response)
                return Unit
            }
            13 -> {
                val pipeline = p1 as PipelineContext<HttpResponseContainer, HttpClientCall>
                val (typeInfo, body) = p2 as HttpResponseContainer
                // Only raw channel bodies are converted; any other body passes through untouched.
                if (body !is ByteReadChannel) {
                    return Unit
                }
                // Compares the requested type's class exactly, so a subtype of InputStream is not
                // converted here.
                if (typeInfo.type == InputStream::class) {
                    val stream = body.toInputStream(pipeline.context.coroutineContext[Job])
                    val responseStream = object : InputStream() {
                        override fun read(): Int = stream.read()

                        override fun read(b: ByteArray, off: Int, len: Int): Int = stream.read(b, off, len)

                        override fun available(): Int = stream.available()

                        // Closing the wrapper closes the underlying stream and then completes the
                        // response; a caller that never closes leaves the response open.
                        override fun close() {
                            super.close()
                            stream.close()
                            pipeline.context.response.complete()
                        }
                    }
                    pipeline.proceedWith(HttpResponseContainer(typeInfo, responseStream))
                }
                return Unit
            }
            14 -> {
                val client = arg0 as HttpClient
                val pipeline = p1 as PipelineContext<Any, HttpRequestBuilder>
                // Created as a child of the request's current execution context, so cancelling
                // that parent still cancels this job.
                val executionContext = Job(pipeline.context.executionContext)
                // The !! throws NullPointerException if the client's context holds no Job.
                val clientJob = client.coroutineContext[Job]!!
                // Ties the request job to the client job and releases the link once the request ends.
                val parentHandle = clientJob.invokeOnCompletion { cause ->
                    if (cause != null) {
                        executionContext.cancel("Engine failed", cause)
                    } else {
                        executionContext.complete()
                    }
                }
                // Disposing the handle when the request job ends keeps finished requests from
                // leaving handlers on the long-lived client job.
                executionContext.invokeOnCompletion { parentHandle.dispose() }
                try {
                    pipeline.context.executionContext = executionContext
                    pipeline.proceed()
                } catch (cause: Throwable) {
                    // The job fails before the rethrow; the complete() in finally then returns
                    // false and leaves the failed state in place.
                    executionContext.completeExceptionally(cause)
                    throw cause
                } finally {
                    executionContext.complete()
                }
                return Unit
            }
            15 -> {
                val contentNegotiation = arg0 as ContentNegotiation
                val pipeline = p1 as PipelineContext<Any, HttpRequestBuilder>
                // A null result means no converter applied, and returning leaves the subject
                // unchanged.
                val result = contentNegotiation.convertRequest(pipeline.context, pipeline.subject)
                    ?: return Unit
                pipeline.proceedWith(result)
                return Unit
            }
            else -> {
                val logging = arg0 as Logging
                val pipeline = p1 as PipelineContext<Any, HttpRequestBuilder>
                val request = pipeline.context
                val filters = logging.filters
                // A request is logged if any filter accepts it, and an empty list logs everything.
                // With two filters that both return false, DisableLogging is set and the branch
                // returns before proceeding.
                if (filters.isNotEmpty() && filters.none { filter -> filter(request) }) {
                    request.attributes.put(DisableLogging, Unit)
                    return Unit
                }
                // A failure while logging is swallowed; the null result makes the original subject
                // go on.
                val loggedContent = try {
                    logging.logRequest(request)
                } catch (_: Throwable) {
                    null
                }
                try {
                    // Content returned by logRequest replaces the subject; otherwise the original
                    // subject proceeds.
                    pipeline.proceedWith(loggedContent ?: pipeline.subject)
                } catch (cause: Throwable) {
                    // The failure line is written only when the level includes info, and the cause
                    // is rethrown either way.
                    if (logging.level.info) {
                        logging.logger.log("REQUEST " + Url(request.url) + " failed with exception: " + cause)
                    }
                    throw cause
                }
                return Unit
            }
        }
    }
}
