/*
 * Supplies the FlowService registered in Koin's global context, looked up again on each invoke.
 */
package webview.viewmodel

import flows.FlowService as CameraModule
import org.koin.core.context.GlobalContext

object ServiceResolver : () -> CameraModule {

    override fun invoke(): CameraModule = GlobalContext.get().get<CameraModule>()
}
