/*
 * Builds the page screen from Compose pieces. A layered page's image is loaded asynchronously,
 * shown fitted inside a clickable box, and tied to a remembered selection state. PageScreen
 * creates one selection state and derives a keyboard controller from it. It then passes state,
 * selection and dispatcher into the Scaffold's top bar, bottom bar and content builders.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import app.ui.theme.PageState
import app.ui2.LocalAppColors
import com.quarinix.domain.document.page.LayeredPage

@Composable
fun LayeredPageContent(layeredPage: LayeredPage, modifier: Modifier) {
  val imageAsset = rememberAsyncImagePainter(LayeredPageGlideModel(layeredPage))

  val selectionState = rememberSelectionState()

  // Nothing is drawn while the painter is still null.
  imageAsset?.let {
    Box(modifier = modifier.clickableModifier(selectionState)) {
      Image(
        it,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
      )
    }
  }
}

@Composable
fun PageContentWithScaffold(state: PageState, selectionState: SelectionState, modifier: Modifier) {
  Box(modifier = modifier) {
    SelectionLayout(null, renderState(state, selectionState))
  }
}

@Composable
fun PageScreen(state: PageState, dispatch: PageDispatcher) {

  val selectionState = rememberSelectionState()
  // Reading the offset here recomposes the screen whenever the selection offset changes.
  val offset = selectionState.offset.intValue
  // The derived keyboard controller is rebuilt when the offset or the page's document changes.
  val currentKeyboardController = remember(offset, state.document) {
    derivedStateOf { keyboardControllerOf(state, selectionState) }
  }

  // The scaffold fills the screen and paints the theme's surface colour behind all three slots.
  Scaffold(
    modifier = Modifier.fillMaxSize().background(LocalAppColors.current.surface, RectangleShape),
    topBar = pageTopBar(dispatch, currentKeyboardController),
    bottomBar = pageBottomBar(state, dispatch),
    content = pageContent(state, selectionState, dispatch)
  )
}
