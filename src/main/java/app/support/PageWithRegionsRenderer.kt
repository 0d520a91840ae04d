/*
 * Draws one page with its regions once the layered page image has loaded, and draws a fixed-height
 * placeholder until then. The loaded bitmap and its width-to-height ratio are passed to
 * PageWithRegionsContent inside a full-width ConstraintLayout. The enabled flag, dispatcher and
 * region deselection callback also go to that content.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.mvi.ActionDispatcher
import app.util2.ImageLoader
import glide.LayeredPageGlideModel
import page.layout.PageWithRegions
import page.layout.PageWithRegionsContent

// Renders a single page with its regions, or a placeholder while the page image loads
object PageWithRegionsRenderer {

    /**
     * onDeselectRegion defaults to a no-op, so callers that do not deselect regions can leave it
     * out.
     */
    @Composable
    internal fun renderPageWithRegions(
        pageWithRegions: PageWithRegions,
        modifier: Modifier,
        enabled: Boolean,
        dispatch: ActionDispatcher,
        onDeselectRegion: (Int) -> Unit = {}
    ) {
        // A null result is treated as still loading, and it selects the placeholder branch.
        val imageBitmap = ImageLoader.load(LayeredPageGlideModel(pageWithRegions.page))

        if (imageBitmap != null) {
            // Aspect ratio of the loaded page image
            val bitmap = imageBitmap.asAndroidBitmap()
            // Width is divided by height as floats, e.g. a 1200 by 1600 bitmap gives 0.75.
            val bitmapAspectRatio = bitmap.width.toFloat() / bitmap.height

            ConstraintLayout(modifier = modifier.fillMaxWidth()) {
                PageWithRegionsContent(
                    pageWithRegions,
                    imageBitmap,
                    bitmapAspectRatio,
                    enabled,
                    dispatch,
                    onDeselectRegion
                )
            }
        } else {
            // Show loading indicator while image loads
            renderLoadingScreen()
        }
    }

    @Composable
    fun renderLoadingScreen() {
        val shape = MaterialTheme.shapes.extraSmall
        // The placeholder is full width and 300dp tall. The shadow is applied before the clip, so
        // it draws outside the clipped rounded shape.
        Box(
            modifier = Modifier
                .shadow(2.dp, shape)
                .clip(shape)
                .fillMaxWidth()
                .height(300.dp)
                .background(MaterialTheme.colorScheme.outlineVariant)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp).align(Alignment.Center),
                color = MaterialTheme.colorScheme.outline
            )
        }
    }
}
