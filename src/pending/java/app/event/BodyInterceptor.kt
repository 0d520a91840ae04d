package app.event

import app.coroutine.AttributeKey
import app.pipeline.HttpCallResult
import app.pipeline2.HttpClientCall
import com.quarinix.scanner.data.network.ResponseProcessorCompanion

/**
 * Implements feature that intercepts the response body.
 * The [responseHandler] is a handler that is always called.
 */
class BodyInterceptor(
    val responseHandler: suspend HttpCallResult.() -> Unit,
    // accepted but not stored
    predicate: ((HttpClientCall) -> Boolean)?
) {
    companion object {

        /**
         * JvmField makes these companion values plain static fields for Java callers, without
         * getters.
         */
        @JvmField
        val priority: ResponseProcessorCompanion =
            ResponseProcessorCompanion(8)

        /**
         * Only the name given here identifies the plugin, and it is used as an AttributeKey.
         */
        @JvmField
        val pluginKey: AttributeKey<BodyInterceptor> =
            AttributeKey<BodyInterceptor>("BodyInterceptor")
    }

}
