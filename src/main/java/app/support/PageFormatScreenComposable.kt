package app.support

// Cut from PageFormatComposables.kt: the page format screen as a scaffold over a top bar, a picker
// and a pager content (PageFormatScreenParts.kt).

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import app.document.view.PageFormatScreenState
import app.mvi.ActionDispatcher

@Composable
fun PageFormatScreen(
    state: PageFormatScreenState,
    dispatch: ActionDispatcher,
    params: PageFormatScreenParams,
) {
    // The page count is a lambda that reads state.pages.size on every call, so the pager follows
    // changes to the list without being recreated.
    val pagerState = rememberPagerState(initialPage = params.initialPage, pageCount = { state.pages.size })
    Scaffold(
        topBar = { PageFormatTopBar(dispatch) },
        bottomBar = {
            PageFormatPicker(state, dispatch)
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = {
            PageFormatContent(state, pagerState, dispatch)
        },
    )
}

