package viewer

import app.flow6.CameraModule
import di.ContainerHolder

/**
 * Throws if the Koin application has not been started before the first call.
 */
object ServiceProvider : () -> CameraModule {

    override fun invoke(): CameraModule =
        (ContainerHolder.application ?: error("KoinApplication has not been started"))
            .system.scope.get(CameraModule::class, null)
}
