/*
 * Lays out a full-screen web page screen as a column. The app bar at the top takes its title from
 * the state and has a close button whose click is a ClickLambda on the dispatcher. Below it, a box
 * stacks the Android view with the placeholder over it. DispatchStateLambda builds the view from
 * the dispatcher and the state, and the placeholder's look comes from state.placeholder.
 */
package app.util2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.viewinterop.AndroidView
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.camera.ui.DispatchStateLambda
import app.mainscreen.ClickLambda
import app.mvi.ActionDispatcher
import app.support.HostAndResourceUtils
import app.support.PlaceholderContent
import app.support.StringResolver
import app.support.TopAppBar
import app.webview.WebViewScreenState
import com.quarinix.scanner.R

@Composable
fun ResultScreen(state: WebViewScreenState, dispatch: ActionDispatcher) {
    var modifier: Modifier = Modifier.fillMaxSize()
    // Paints the theme background across the whole screen, behind every child of the column.
    modifier = modifier.background(
        color = MaterialTheme.colorScheme.background,
        shape = RectangleShape
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            AppbarState(
                title = state.title,
                leftButton = AppbarButton(
                    icon = HostAndResourceUtils.loadDrawableResource(R.drawable.ic_close),
                    description = StringResolver.string(R.string.webview_close),
                    testTag = "appbar_close",
                    onClick = ClickLambda(dispatch, 16)
                )
            )
        )
        // Inside the column, fillMaxSize takes the height left under the app bar, not the whole
        // screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Compose calls the factory once, when the view is first created; later state changes
            // don't run it again.
            AndroidView(
                factory = DispatchStateLambda(dispatch, 12, state),
                modifier = Modifier.fillMaxSize()
            )
            // Box draws later children on top, so the placeholder covers the web view while it
            // fills the area; moving it above AndroidView would hide it behind the view.
            PlaceholderContent(
                state = state.placeholder,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
