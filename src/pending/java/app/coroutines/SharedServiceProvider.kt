package app.coroutines

import core.FlowService

object SharedServiceProvider : () -> FlowService {
    override fun invoke(): FlowService {
        // Throws IllegalStateException when called before the Koin application has started.
        val application = checkNotNull(Ai.a_2.b) {
            "KoinApplication has not been started"
        }
        return (application.a as Ii.a_2).d.a(FlowService::class, null) as FlowService
    }
}
