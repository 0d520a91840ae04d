package app.textrecognizer

import app.flow6.ShareHandler

internal object ScreenDependency : () -> ShareHandler {
    override fun invoke(): ShareHandler {
        // Throws if the Koin application is not started yet, so this must run after startup.
        val application: h2.d = Ai.a.b ?: error("KoinApplication has not been started")
        return (application.a as Ii.a)
            .d
            .a(
                ShareHandler::class,
                null
            ) as ShareHandler
    }
}
