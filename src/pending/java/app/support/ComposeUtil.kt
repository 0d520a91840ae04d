/*
 * Wraps framework calls into two modifier builders and a pair of coroutine helpers that tie a
 * launched job to a byte channel. produceByteChannel creates a new channel with the autoFlush flag
 * and passes it to launchByteChannel. launchByteChannel starts the block, attaches a completion
 * handler built from the channel, and returns the job and channel together.
 */
package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import f1.x_2
import io.ktor.utils.io.m_2
import io.ktor.utils.io.n_2
import io.ktor.utils.io.w_2
import io.ktor.utils.io.y_2
import J0.J
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import l0.B0_2
import xml.RoundedCardFactory
import xml.ScrollEdgeTintDrawer
import yh.C_2
import yh.I_2
import kotlin.coroutines.CoroutineContext

@Composable
fun withScrollEdgeTint(scrollState: B0_2): Modifier {
    val tint = x_2.b(J.a.current.C, 0.3f)
    // The drawer is remembered under scrollState and tint, so it is rebuilt only when one of them
    // changes between recompositions.
    return androidx.compose.ui.draw.a_2.a(
        androidx.compose.ui.graphics.a_2.b(Modifier, 0f, 0f, 0f, 0f, 0f, 0L, null, false, 126975),
        remember(scrollState, tint) { ScrollEdgeTintDrawer(scrollState, tint) },
    )
}


internal fun CoroutineScope.launchByteChannel(
    context: CoroutineContext,
    channel: n_2,
    attachJob: Boolean,
    block: suspend CoroutineScope.() -> Unit,
): w_2 {
    // This is read from the calling scope before the launch, so the block wrapper gets the
    // caller's element, or null if the context has none.
    val mainJob = coroutineContext[C_2]

    val job: Job = I_2.A(
        this,
        context,
        null,
        y_2(attachJob, channel, block, mainJob, null),
        2,
    )

    // The handler is built from the channel and runs once the job finishes, whether it completes
    // normally, fails or is cancelled.
    job.invokeOnCompletion(
        m_2(channel, 2),
    )

    return w_2(job, channel)
}

fun Modifier.roundedCard(
    enabled: Boolean = true,
    elevated: Boolean = true,
    color: x_2? = null,
    shape: w0.a_2? = null,
) = Y0.a_2.b(this, y1.n_2.Y, RoundedCardFactory(shape, enabled, elevated, color))


/**
 * Each call passes attachJob as true and a fresh channel, so every producer owns its own channel.
 */
fun CoroutineScope.produceByteChannel(
    coroutineContext: CoroutineContext,
    autoFlush: Boolean,
    block: suspend CoroutineScope.() -> Unit,
): w_2 =
    launchByteChannel(
        coroutineContext,
        n_2(autoFlush),
        true,
        block,
    )
