/*
 * Serves as a lazy initializer for the auth view models, and invoke throws IllegalStateException
 * if no Koin application has been started; the two shared instances differ only in index.
 */
package authentication

import flows.FlowService as CameraModule
import org.koin.core.context.GlobalContext

/**
 * Resolves the [CameraModule] from the globally started Koin application.
 */
internal class KoinLookup(private val index: Int) : () -> CameraModule {

    override fun invoke(): CameraModule {
        val koinApplication = GlobalContext.getKoinApplicationOrNull()
            ?: error("KoinApplication has not been started")
        return koinApplication.koin.get(CameraModule::class, null)
    }

    companion object {
        val appInstance = KoinLookup(0)
        val altInstance = KoinLookup(1)
    }
}
