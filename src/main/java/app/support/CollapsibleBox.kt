package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.ktor.utils.io.ByteWriteChannel
import kotlinx.coroutines.delay

@Composable
fun CollapsibleBox(
    visible: Boolean,
    expanded: Boolean,
    duration: Long,
    content: @Composable () -> Unit
) {
    val renderData = remember { mutableStateOf(false) }

    // Keyed on visible, so a change cancels any pending delay. Showing again within duration ms leaves
    // the content on screen.
    LaunchedEffect(visible) {
        // shows at once, hides only after the delay
        if (!visible) delay(duration)
        renderData.value = visible
    }


    // Content leaves the composition only once renderData turns false, duration ms after hiding.
    if (renderData.value) {
        content()
    }
}


fun ByteWriteChannel.closeChannel() {
    close(null)
}

suspend fun ByteWriteChannel.writeBytes8(byte: ByteArray) {
    writeFully(byte, 0, byte.size)
}
