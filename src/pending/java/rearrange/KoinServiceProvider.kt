package rearrange

import container.KoinInstance
import injection.KoinContextHolder
import kotlin.jvm.functions.Function0
import modules.CameraModule

internal object KoinServiceProvider : Function0<CameraModule> {

    override fun invoke(): CameraModule {
        // Fails with an error when the Koin application has not been started.
        val config = KoinContextHolder.current ?: error("KoinApplication has not been started")
        return (config.instance as KoinInstance).rootScope.get(CameraModule::class, null) as CameraModule
    }
}
