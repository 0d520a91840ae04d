/*
 * Builds the bottom panel of a signature drawing screen, with a stroke-width slider, three color
 * buttons and a clear button. It also holds two unrelated helpers: HTML parsing chosen by API
 * level, and a shared main-thread Handler. panelContent picks a side-by-side or stacked
 * arrangement from the current orientation. Both arrangements read stroke width and color from the
 * state and send changes back as SignatureAction values through dispatch. The clear button calls
 * the onClear callback instead of dispatching an action.
 */
package ui.panel

import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.quarinix.domain.document.objects.getColor
import compat.HtmlApi24
import editor.model.SignatureColor
import app.R
import app.menu.SignatureAction
import app.menu.SignatureScreenState
import app.mvi.ActionDispatcher
import app.support.ActionButton
import app.support.ActionTextButton
import app.support.StringResolver
import app.ui2.ComposeLocals
import app.util2.ColorButton
import app.util2.ConfidenceSlider
import app.util2.HandlerFactory
import app.util2.ThemeHelpers
import app.util2.WindowInsetsHelpers

@Volatile
var mainHandler: Handler? = null

/**
 * Used only to serialize creation of the handler in getMainHandler.
 */
private val mainHandlerLock = Any()

/**
 * Puts the slider and the color and clear group side by side on one line. It is used for
 * landscape.
 */
@Composable
fun landscapeLayout(
    state: SignatureScreenState,
    dispatch: ActionDispatcher,
    onClear: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(ComposeLocals.appColors.current.background, RectangleShape)
            .windowInsetsPadding(WindowInsetsHelpers.panelInsets())
            .padding(vertical = 8.dp)
            .fillMaxWidth()
    ) {
        // The weights 4 and 4.6 split the width of the row left after padding, so the slider gets
        // 4/8.6, about 46.5%, and the button group gets the rest.
        ConfidenceSlider.drawSlider(state.strokeWidth,
            { width: Float -> dispatch(SignatureAction.StrokeWidthChanged(width)) },
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .height(64.dp)
                .weight(4f)
                .clip(RoundedCornerShape(32.dp))
                .background(ComposeLocals.appColors.current.surface, RectangleShape)
                .padding(horizontal = 8.dp))
        Row(
            modifier = Modifier
                .padding(end = 16.dp)
                .height(64.dp)
                .weight(4.6f)
                .clip(RoundedCornerShape(32.dp))
                .background(ComposeLocals.appColors.current.surface, RectangleShape)
                .padding(horizontal = 8.dp)
        ) {
            // The buttons are centered vertically inside the 64dp rounded group.
            colorButtons(state, dispatch, Modifier.align(Alignment.CenterVertically))
            // Takes all leftover width, which pushes the clear button to the far end of the group.
            Spacer(Modifier.weight(1f))
            ActionButton(
                text = StringResolver.string(R.string.settings_clear_action),
                modifier = Modifier.align(Alignment.CenterVertically),
                colors = ThemeHelpers.buttonColors()
                    .copy(containerColor = ComposeLocals.appColors.current.accent),
                onClick = { onClear() }
            )
        }
    }
}

/**
 * Stacks a full-width slider above the button row. Here clear is a text button tinted with the
 * accent color, while the landscape version fills its container with the accent.
 */
@Composable
fun portraitLayout(
    state: SignatureScreenState,
    dispatch: ActionDispatcher,
    onClear: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(ComposeLocals.appColors.current.surface, RectangleShape)
            .windowInsetsPadding(WindowInsetsHelpers.panelInsets())
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .fillMaxWidth()
    ) {
        ConfidenceSlider.drawSlider(state.strokeWidth,
            { width: Float -> dispatch(SignatureAction.StrokeWidthChanged(width)) },
            modifier = Modifier.fillMaxWidth())
        Row {
            colorButtons(state, dispatch, Modifier.padding(16.dp))
            Spacer(Modifier.weight(1f))
            ActionTextButton(
                text = StringResolver.string(R.string.settings_clear_action),
                modifier = Modifier.align(Alignment.CenterVertically).padding(end = 4.dp),
                colors = ThemeHelpers.buttonColors()
                    .copy(contentColor = ComposeLocals.appColors.current.accent),
                onClick = { onClear() }
            )
        }
    }
}

@Composable
fun panelContent(state: SignatureScreenState, dispatch: ActionDispatcher,
                  onClear: () -> Unit) {
    // LocalConfiguration is a composition local, so rotating the device recomposes this panel with
    // the other arrangement.
    val configuration = LocalConfiguration.current
    // Only landscape takes the first branch. Portrait, square and undefined orientations all fall
    // through to the stacked arrangement.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        landscapeLayout(state, dispatch, onClear)
    } else {
        portraitLayout(state, dispatch, onClear)
    }
}

/**
 * A button shows as selected when state.strokeColor equals its color. If the color is none of
 * these three, no button is marked.
 */
@Composable
private fun colorButtons(state: SignatureScreenState, dispatch: ActionDispatcher,
                  modifier: Modifier) {
    Row(modifier = modifier) {
        ColorButton(color = Color(SignatureColor.Black.getColor()),
            isSelected = state.strokeColor == SignatureColor.Black,
            modifier = Modifier.align(Alignment.CenterVertically).padding(end = 8.dp),
            onClick = { dispatch(SignatureAction.ColorSelected(SignatureColor.Black)) })
        ColorButton(color = Color(SignatureColor.Blue.getColor()),
            isSelected = state.strokeColor == SignatureColor.Blue,
            modifier = Modifier.align(Alignment.CenterVertically).padding(end = 8.dp),
            onClick = { dispatch(SignatureAction.ColorSelected(SignatureColor.Blue)) })
        // The last button has no end padding, because nothing follows it inside this row.
        ColorButton(color = Color(SignatureColor.Red.getColor()),
            isSelected = state.strokeColor == SignatureColor.Red,
            modifier = Modifier.align(Alignment.CenterVertically),
            onClick = { dispatch(SignatureAction.ColorSelected(SignatureColor.Red)) })
    }
}

/**
 * On API 24 and above the call goes through HtmlApi24. Older versions use the deprecated
 * one-argument Html.fromHtml, with the warning suppressed.
 */
fun fromHtml(s: String?): Spanned = if (Build.VERSION.SDK_INT >= 24) HtmlApi24.fromHtml(s) else @Suppress("DEPRECATION") Html.fromHtml(s)

// Lazily creates the shared main-thread handler (double-checked locking).
fun getMainHandler(): Handler {
    // Fast path: once a handler exists, it is returned without taking the lock.
    if (mainHandler != null) return mainHandler!!
    synchronized(mainHandlerLock) {
        // Checked again under the lock, so two threads that both saw null create only one handler.
        if (mainHandler == null) {
            // Bound to the main looper, so anything posted to this handler runs on the main
            // thread.
            mainHandler = HandlerFactory.createAsync(Looper.getMainLooper())
        }
    }
    return mainHandler!!
}
