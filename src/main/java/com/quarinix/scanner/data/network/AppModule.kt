package com.quarinix.scanner.data.network

import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.Json

class AppModuleConfig {
    lateinit var json: Json
}

/**
 * Client plugin that answers every body asked for as ApiResponse<T> through ResponseProcessor,
 * so API calls get an ApiResponse.Error instead of an exception. Installed before
 * ContentNegotiation, which then finds the body already decoded.
 */
class AppModule(private val processor: ResponseProcessor) {

    companion object Plugin : HttpClientPlugin<AppModuleConfig, AppModule> {
        override val key: AttributeKey<AppModule> = AttributeKey(ResponseProcessor.PLUGIN_KEY.name)

        override fun prepare(block: AppModuleConfig.() -> Unit): AppModule =
            AppModule(ResponseProcessor(AppModuleConfig().apply(block).json))

        override fun install(plugin: AppModule, scope: HttpClient) {
            scope.responsePipeline.intercept(HttpResponsePipeline.Transform) { (info, body) ->
                if (info.type != ApiResponse::class) return@intercept
                proceedWith(HttpResponseContainer(info, plugin.processor.processResponse(this, info, body)))
            }
        }
    }
}
