/*
 * Supplies three Material 3 ButtonColors sets built from the current MaterialTheme colour scheme,
 * each pairing enabled and disabled container and content colours. It also adds an extension that
 * rewraps a Ktor HttpClientCall so its body is read from a given ByteReadChannel. The colour
 * functions read MaterialTheme, so they must be called during composition.
 */
package app.util2

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.observer.wrapWithContent
import io.ktor.utils.io.ByteReadChannel

object ThemeHelpers {
    /**
     * When enabled, the button uses primary with onPrimary; when disabled, its container falls
     * back to secondary with onBackground content.
     */
    @Composable
    fun contentColors(): ButtonColors =
        ButtonDefaults.buttonColors(
            containerColor         = MaterialTheme.colorScheme.primary,
            contentColor           = MaterialTheme.colorScheme.onPrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary,
            disabledContentColor   = MaterialTheme.colorScheme.onBackground,
        )

    /**
     * This set keeps onPrimary content on a secondary container. Disabled buttons use
     * outlineVariant with surface-coloured content.
     */
    @Composable
    fun secondaryColors(): ButtonColors =
        ButtonDefaults.buttonColors(
            containerColor         = MaterialTheme.colorScheme.secondary,
            contentColor           = MaterialTheme.colorScheme.onPrimary,
            disabledContainerColor = MaterialTheme.colorScheme.outlineVariant,
            disabledContentColor   = MaterialTheme.colorScheme.surface,
        )

    /**
     * The container is transparent in both states, so only the content colour shows whether the
     * button is enabled: onSurface when enabled, onBackground when disabled.
     */
    @Composable
    fun disabledColors(): ButtonColors =
        ButtonDefaults.buttonColors(
            containerColor         = Color.Transparent,
            contentColor           = MaterialTheme.colorScheme.onSurface,
            disabledContainerColor = Color.Transparent,
            disabledContentColor   = MaterialTheme.colorScheme.onBackground,
        )

    // Wraps this call so that its response body is read from the given channel
    fun HttpClientCall.createCall(
        content:    ByteReadChannel,
    ): HttpClientCall = wrapWithContent(content)
}
