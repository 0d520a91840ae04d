package app.support

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Looks strings up in the resources of the current composition.
 */
object StringResolver {

    @Composable
    fun string(@StringRes id: Int): String = stringResource(id)

    /**
     * For callers that hold the [Composer] themselves. The configuration is read first, so a
     * configuration change (such as the locale) recomposes the caller.
     */
    @JvmStatic
    @OptIn(InternalComposeApi::class)
    fun stringResource(composer: Composer, @StringRes id: Int): String {
        composer.consume(LocalConfiguration)
        return composer.consume(LocalContext).resources.getString(id)
    }

    @JvmStatic
    fun getString(composer: Composer, @StringRes id: Int): String = stringResource(composer, id)

    @JvmStatic
    fun resolve(composer: Composer, @StringRes id: Int): String = stringResource(composer, id)

    @JvmStatic
    fun get(composer: Composer, @StringRes id: Int): String = stringResource(composer, id)
}
