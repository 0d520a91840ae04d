package app.event

import app.pipeline.HttpCallResult
import coroutines.CoroutineScope
import io.ktor.utils.io.n_2

/**
 * Runs the handler of [handler] on [origin] and then processes the remaining content,
 * ignoring failures of both steps.
 */
class BodyInterceptorLambda(
    private val origin: HttpCallResult,
    private val handler: BodyInterceptor
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Handler failures are swallowed here so that the remaining content is still processed
        // afterwards.
        runCatching { handler.responseHandler(origin) }
        val originContent = origin.content as n_2

        if (originContent.p()) return

        runCatching { originContent.k() }
    }
}
