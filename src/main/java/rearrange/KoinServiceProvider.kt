/*
 * Resolves the FlowService from the globally started Koin application, throwing
 * IllegalStateException if none has started; RearrangeViewModel uses it as a lazy initializer.
 */
package rearrange

import org.koin.core.context.GlobalContext as KoinContextHolder
import flows.FlowService as CameraModule

internal object KoinServiceProvider : Function0<CameraModule> {

    override fun invoke(): CameraModule {
        val config = KoinContextHolder.getKoinApplicationOrNull() ?: error("KoinApplication has not been started")
        return config.koin.get(CameraModule::class, null)
    }
}
