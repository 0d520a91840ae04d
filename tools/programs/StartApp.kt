package programs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import app.util.ServerUrlHelper
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.stubs.webapi.LocalWebApi
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import testutil.await
import testutil.click
import testutil.nodes
import testutil.views

/**
 * Starts the app as its users start it, on Robolectric: the launcher intent, `ScannerApplication`,
 * then the activity it names (`ScannerActivity`), with the app's web API at the local stand-in
 * (stubs/), set as the server through the app's own setting before the application starts. Prints
 * the texts the screen shows and saves a screenshot of it (target/start-0.png); each argument is a
 * text to tap, in order, and after each the screen that the tap leads to is printed (target/start-1.png,
 * ...): once its texts differ from the ones printed before the tap (or a few seconds have passed,
 * where the tap changes nothing) and have held for a second.
 *
 *     bash tools/run StartApp ["Sign in with e-mail" ...]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    fun run() {
        val webApi = LocalWebApi.start()
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
                    .putInt("server_url_type", ServerUrlType.Local.ordinal)
                    .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<ComponentActivity>
        val controller = Robolectric.buildActivity(type, launch).setup()
        val activity = controller.get()
        var shown = show(activity, 0, emptyList())
        Host.args().forEachIndexed { i, text ->
            println("> tap \"$text\"")
            click(activity, text)
            shown = show(activity, i + 1, shown)
        }
        controller.pause().stop().destroy()
        webApi.close()
    }

    /**
     * Waits until the screen's texts differ from [before] (the screen printed before the tap), or
     * until five seconds have passed where the tap changes nothing, then until they have held for
     * a second; prints them, saves its screenshot and returns them.
     */
    private fun show(activity: ComponentActivity, step: Int, before: List<String>): List<String> {
        val giveUp = System.currentTimeMillis() + 5000
        var changed = false
        var shown = emptyList<String>()
        var since = System.currentTimeMillis()
        await {
            val now = texts(activity)
            if (now != shown) {
                shown = now
                since = System.currentTimeMillis()
            }
            changed = changed || (now.isNotEmpty() && now != before) || System.currentTimeMillis() > giveUp
            changed && shown.isNotEmpty() && System.currentTimeMillis() - since > 1000
        }
        val png = File("target", "start-$step.png")
        screenshot(activity, png)
        println("--- screen $step ($png)")
        shown.forEach { println(it) }
        return shown
    }

    /** The activity's window and the windows it opened (the window manager lists the activity's too). */
    private fun windows(activity: ComponentActivity) = views(activity).distinct()

    private fun texts(activity: ComponentActivity): List<String> = windows(activity).flatMap { nodes(it) }.flatMap { node ->
        (node.config.getOrElse(SemanticsProperties.Text) { emptyList() } +
            listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null })).map { it.text }
    }.filter { it.isNotEmpty() }

    /** Draws the activity's window and the windows it opened, each at its place on the screen. */
    private fun screenshot(activity: ComponentActivity, png: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows(activity).forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) = Host.main(StartApp::class.java, args)
    }
}
