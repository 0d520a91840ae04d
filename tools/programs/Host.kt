package programs

import kotlin.system.exitProcess
import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener
import org.junit.runner.notification.RunNotifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.SandboxTestRunner

/**
 * Robolectric, the app's Android host here, as a program's host: runs the program's `run` method
 * once in a Robolectric sandbox with the project's settings (src/test/resources). The sandbox loads
 * its own copy of the program's classes, so the arguments reach it as the system property
 * "program.args", one a line.
 */
class Host(program: Class<*>) : RobolectricTestRunner(program) {
    override fun computeTestMethods(): List<FrameworkMethod> = listOf(FrameworkMethod(testClass.javaClass.getMethod("run")))

    /** The runner inside the sandbox, over the sandbox's copy of the program. */
    override fun getHelperTestRunner(bootstrapped: Class<*>): SandboxTestRunner.HelperTestRunner =
        object : RobolectricTestRunner.HelperTestRunner(bootstrapped) {
            override fun computeTestMethods(): List<FrameworkMethod> = listOf(FrameworkMethod(testClass.javaClass.getMethod("run")))
        }

    companion object {
        /** Runs [program] with [args]; the JVM ends with 0 when it returned, 1 when it threw. */
        fun main(program: Class<*>, args: Array<String>) {
            // An Android process has a default handler: Crashlytics ends a JVM that has none.
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"" + thread.name + "\" ")
                e.printStackTrace()
            }
            System.setProperty("program.args", args.joinToString("\n"))
            var failed = false
            val notifier = RunNotifier()
            notifier.addListener(object : RunListener() {
                override fun testFailure(failure: Failure) {
                    failed = true
                    failure.exception.printStackTrace()
                }
            })
            Host(program).run(notifier)
            exitProcess(if (failed) 1 else 0)
        }

        fun args(): List<String> = System.getProperty("program.args").orEmpty().lines().filter { it.isNotEmpty() }
    }
}
