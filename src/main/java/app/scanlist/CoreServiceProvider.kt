/*
 * Fetches the session service from the globally started Koin container, throwing an error if Koin
 * has not started.
 */
package app.scanlist

import app.flow6.SessionService as CoreService
import org.koin.core.context.GlobalContext

internal object CoreServiceProvider : () -> CoreService {
    override fun invoke(): CoreService =
        GlobalContext.getOrNull()?.get<CoreService>() ?: error("KoinApplication has not been started")
}
