/*
 * Function object that resolves the FlowService from the global Koin container. It throws
 * IllegalStateException if Koin has not been started.
 */
package viewer

import flows.FlowService as CameraModule
import org.koin.core.context.GlobalContext as ContainerHolder

object ServiceProvider : () -> CameraModule {

    override fun invoke(): CameraModule =
        (ContainerHolder.getKoinApplicationOrNull() ?: error("KoinApplication has not been started"))
            .koin.get(CameraModule::class, null)
}
