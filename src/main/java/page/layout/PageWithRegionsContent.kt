package page.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.mvi.ActionDispatcher
import app.viewer.ViewerAction
import com.quarinix.domain.document.page.PageLayer

/**
 * A page's image with its signatures and texts as tap regions (their layout: centre and size as
 * fractions of the page). While [enabled], a tap on a text opens it in the text editor, a tap on a
 * signature in the signature editor.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ConstraintLayoutScope.PageWithRegionsContent(
    pageWithRegions: PageWithRegions,
    image: ImageBitmap,
    aspectRatio: Float,
    enabled: Boolean,
    dispatch: ActionDispatcher,
    onDeselectRegion: (Int) -> Unit,
) {
    BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(aspectRatio)) {
        Image(image, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        for (region in pageWithRegions.regions) {
            val layout = region.layout
            val width = maxWidth * layout.size.width
            val height = maxHeight * layout.size.height
            val action = if (region.layer == PageLayer.Text) ViewerAction.AddTextClick(region.id) else ViewerAction.SignClick(region.id)
            Box(
                Modifier
                    .offset(maxWidth * layout.position.x - width / 2, maxHeight * layout.position.y - height / 2)
                    .size(width, height)
                    .border(1.dp, MaterialTheme.colorScheme.outline)
                    .clickable(enabled = enabled) { dispatch.dispatch(action) }
            )
        }
    }
}
