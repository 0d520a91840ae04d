package authentication

import di.CameraModule

/**
 * Resolves the [CameraModule] from the globally started Koin application.
 */
internal class KoinLookup(private val index: Int) : () -> CameraModule {

    /**
     * Throws IllegalStateException if called before the Koin application has been started.
     */
    override fun invoke(): CameraModule {
        val koinApplication = Ai.a_2.b
            ?: error("KoinApplication has not been started")
        return (koinApplication.a as Ii.a_2).d.a(CameraModule::class, null)
    }

    companion object {
        val appInstance = KoinLookup(0)
        val altInstance = KoinLookup(1)
    }
}
