/*
 * Shows a row of page-format buttons and reports the user's choice as a dispatched action.
 * AnimatedPageFormatPanel animates the row in and out based on screen state. PageFormatList builds
 * one button per PageFormat, with its icon and label, and highlights the state's selectedFormat.
 * Clicks only dispatch an action, so the highlight moves once new state arrives.
 */
package app.support

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.quarinix.domain.document.page.PageFormat
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher
import androidx.compose.ui.res.stringResource as getString
import androidx.core.content.ContextCompat.getColor
import com.quarinix.scanner.R
import layout.SetFormatAction as PageFormatAction

@Composable
fun AnimatedPageFormatPanel(
    state: PageFormatScreenState,
    dispatch: ActionDispatcher,
    modifier: Modifier,
) {
    // Visible only while hasApplyFilterToAllPages is true. The offset lambdas get the content
    // height, so the row slides in from fully below its bounds and out the same way, fading as it
    // goes.
    AnimatedVisibility(
        visible = state.hasApplyFilterToAllPages,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
    ) {
        // The caller's modifier already sits on the animated container, so the list gets a bare
        // Modifier.
        PageFormatList(state, dispatch, Modifier)
    }
}

@Composable
fun PageFormatList(
    state: PageFormatScreenState,
    dispatch: ActionDispatcher,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each button takes weight 1f, so the six entries split the row width equally, in enum
        // declaration order.
        for (format in PageFormat.entries) {
            // Neither when has an else branch, so a new PageFormat entry won't compile until it
            // gets both an icon and a label here.
            val icon: Painter = HostAndResourceUtils.loadDrawableResource(
                when (format) {
                    PageFormat.A3 -> R.drawable.ic_filter_a3
                    PageFormat.A4 -> R.drawable.ic_filter_a4
                    PageFormat.A5 -> R.drawable.ic_filter_a5
                    PageFormat.Letter -> R.drawable.ic_filter_letter
                    PageFormat.Legal -> R.drawable.ic_filter_legal
                    PageFormat.Original -> R.drawable.ic_filter_b5
                }
            )
            val label = getString(
                when (format) {
                    PageFormat.A3 -> R.string.blackwhite_button
                    PageFormat.A4 -> R.string.grayscale_button
                    PageFormat.A5 -> R.string.white_board_button
                    PageFormat.Letter -> R.string.contrast_plus_button
                    PageFormat.Legal -> R.string.magic_button
                    PageFormat.Original -> R.string.magic_color_button
                }
            )
            val isSelected = state.selectedFormat == format
            // The selected button keeps the default colors except for its container, which takes
            // the theme's secondaryContainer.
            val tint = if (isSelected) {
                defaultTint().copy(containerColor = MaterialTheme.colorScheme.secondaryContainer)
            } else {
                defaultTint()
            }
            ActionButton(
                text = label,
                modifier = Modifier.weight(1f),
                icon = icon,
                colors = tint,
                onClick = { dispatch.dispatch(PageFormatAction(format)) },
            )
        }
    }
}

@Composable
fun getColorCompat(colorRes: Int): Color {
    val context = LocalContext.current
    // On API 23 and up, ContextCompat.getColor resolves the color with the context's theme. Older
    // releases fall back to Resources.getColor, which takes no theme.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Color(getColor(context, colorRes))
    } else {
        Color(context.resources.getColor(colorRes))
    }
}
