package app.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util2.ImageLoader
import com.quarinix.scanner.R
import glide.LayeredPageGlideModel
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Content for one reorderable row (written as plain Compose; the drag flag only goes to the
 * library's item, so it never changes what is emitted): a 250 dp high box holding the page, which
 * a long press drags. onDragStopped goes into the drag handle, so the caller learns when a drag
 * ends.
 */
@Composable
internal fun ReorderableCollectionItemScope.ReorderableItemContent(
    itemIndex: Int,
    pageItem: RearrangePageState,
    pageCount: Int,
    onDragStopped: () -> Unit,
) {
    Box(Modifier.height(250.dp).fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
        val draggableModifier = Modifier.fillMaxWidth().longPressDraggableHandle(onDragStopped = onDragStopped)
        RearrangePageItem(itemIndex, pageItem, pageCount, draggableModifier)
    }
}

/** The page's image (once loaded) and its place in the document; the row's own content is in no file. */
@Composable
private fun RearrangePageItem(itemIndex: Int, pageItem: RearrangePageState, pageCount: Int, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        ImageLoader.load(LayeredPageGlideModel(pageItem.layeredPage))?.let {
            Image(it, contentDescription = null, modifier = Modifier.fillMaxHeight().weight(1f))
        }
        Text(stringResource(R.string.counter_page_of_total, itemIndex + 1, pageCount))
    }
}
