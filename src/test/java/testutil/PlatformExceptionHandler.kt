package testutil

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM the default uncaught-exception handler that every Android process has.
 * Crashlytics, which the app starts, records an uncaught exception and then hands it to the
 * default handler it found; where there is none (a plain JVM) it ends the process with
 * System.exit. This one prints the exception as the JVM does for a thread without a handler.
 */
class PlatformExceptionHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"" + thread.name + "\" ")
            e.printStackTrace()
        }
    }
}
