/*
 * Fetches the SessionService from the global Koin container each time it is called.
 */
package app.mainscreen

import app.flow6.SessionService
import org.koin.core.context.GlobalContext

val KoinServiceLocator: () -> SessionService = { GlobalContext.get().get() }
