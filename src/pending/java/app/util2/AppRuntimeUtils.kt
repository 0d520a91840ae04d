/*
 * Two runtime helpers: a fixed-size worker pool sized from the processor count, and a dark-theme
 * check read from the composition's configuration.
 */
package app.util2

import android.content.res.Configuration
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.threads.WorkerThreadFactory
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun newBoundedThreadPool(daemon: Boolean): ExecutorService {
    val factory = WorkerThreadFactory(daemon)
    // Between 2 and 4 threads, leaving one processor free
    val service = Executors.newFixedThreadPool(
        Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
        factory
    )
    return service
}

fun isDarkTheme(composer: Composer): Boolean {
    val local = AndroidCompositionLocals_androidKt.LocalConfiguration
    // Masks uiMode to its night bits, which Android sets to 32 for night mode.
    return (((composer as ComposerImpl).consume(local) as Configuration).uiMode and 0x30) == 32
}
