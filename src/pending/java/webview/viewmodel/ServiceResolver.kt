package webview.viewmodel

import app.camera.pipeline.CameraModule
import org.koin.core.context.GlobalContext

/**
 * Looks up the camera module from the global Koin container each time it is invoked.
 */
object ServiceResolver : () -> CameraModule {

    override fun invoke(): CameraModule = GlobalContext.get().get<CameraModule>()
}
