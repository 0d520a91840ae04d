/*
 * Builds the document preview screen in Compose: a pager of full page images, a strip of small
 * page cards, a row of page actions, a top bar and a filter sheet. PreviewScreen owns the
 * PagerState and passes it to PageStrip, so swipes in the pager scroll the strip and taps in the
 * strip scroll the pager. User input is only turned into actions sent through ActionDispatcher,
 * and the results come back as a new PreviewScreenState. Page images are drawn by Glide into an
 * ImageView hosted by AndroidView. Two helpers at the end wrap ImageWriter calls that need API 23
 * and throw on older versions.
 */
package app.util2

import android.content.res.Configuration
import android.media.Image
import android.media.ImageWriter
import android.os.Build
import android.view.Surface
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.quarinix.domain.document.page.LayeredPage
import android.widget.ImageView
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.viewinterop.AndroidView
import app.preview.PreviewScreenState
import app.preview.document.BackClick
import app.preview.document.CropClick
import app.preview.document.DeleteClick
import app.preview.document.PageSizeClick
import app.preview.document.RotatePageClick
import app.preview.document.SaveClick
import app.mvi.ActionDispatcher
import app.support.ActionButton
import app.support.StringResolver.string as resolveString
import com.bumptech.glide.Glide
import document.OpenRenameDialogAction
import document.PageSelectionEvent
import glide.LayeredPageGlideModel
import kotlinx.coroutines.launch
import preview.FlagSentinel
import preview.ApplyFilterAction
import preview.QueueSentinel
import app.action.ProcessingIdleAction
import app.ui.compose.ActionItem
import androidx.compose.ui.res.stringResource
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.scanner.R
import kotlinx.collections.immutable.toPersistentList

/**
 * Each button only dispatches an action and changes nothing locally, so what a tap does is decided
 * wherever ActionDispatcher sends it.
 */
@Composable
fun PageActions(state: PreviewScreenState, dispatch: ActionDispatcher) {
    // The buttons share the row width equally, and controlsEnabled enables or disables all of them
    // together.
    Row(modifier = Modifier.padding(8.dp)) {
        ActionButton(
            text = resolveString(2131886111),
            modifier = Modifier.weight(1f),
            enabled = state.controlsEnabled,
            onClick = { dispatch.dispatch(CropClick) },
        )
        ActionButton(
            text = resolveString(2131886189),
            modifier = Modifier.weight(1f),
            enabled = state.controlsEnabled,
            onClick = { dispatch.dispatch(RotatePageClick) },
        )
        // This button sends FlagSentinel through its INSTANCE field, while the buttons around it
        // pass their actions directly.
        ActionButton(
            text = resolveString(2131887101),
            modifier = Modifier.weight(1f),
            enabled = state.controlsEnabled,
            onClick = { dispatch.dispatch(FlagSentinel.INSTANCE) },
        )
        ActionButton(
            text = resolveString(2131886298),
            modifier = Modifier.weight(1f),
            enabled = state.controlsEnabled,
            onClick = { dispatch.dispatch(PageSizeClick) },
        )
        // WAITS: the text-recognition button (2131887065): the preview's navigation port has no
        // route for it.
        ActionButton(
            text = resolveString(2131887046),
            modifier = Modifier.weight(1f),
            enabled = state.controlsEnabled,
            onClick = { dispatch.dispatch(DeleteClick) },
        )
    }
}

/**
 * The target scale is recomputed only when selected flips, and animateFloatAsState eases toward it
 * over 300 ms, so the page in view grows to full size while a page leaving view shrinks to 95%.
 */
@Composable
fun PageThumbnail(selected: Boolean, page: LayeredPage) {
    val targetScale = remember(selected) { if (selected) 1f else 0.95f }
    val animatedScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(durationMillis = 300),
        label = "page_scale_${page.page.id}"
    )

    GlideImage(
        model = LayeredPageGlideModel(layeredPage = page),
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp, vertical = 16.dp)
            .graphicsLayer {
                // The scale is read inside the graphicsLayer block, so each animation frame
                // updates only the layer and does not run layout again.
                scaleX = animatedScale
                scaleY = animatedScale
            },
        scaleType = ImageView.ScaleType.FIT_CENTER,
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PreviewScreen(state: PreviewScreenState, dispatch: ActionDispatcher) {
    var initialPage by remember { mutableIntStateOf(0) }
    // pageCount is a lambda, so adding or deleting entries in state.pages changes the page count
    // without creating a new PagerState.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { state.pages.size })

    // Moves the pager whenever the state selects another page.
    LaunchedEffect(state.scrollToIndex) {
        val target = state.scrollToIndex
        initialPage = target
        // scrollToPage jumps without animation, and the effect restarts only when scrollToIndex
        // changes, so asking for the same index twice in a row scrolls only once.
        pagerState.scrollToPage(target)
    }
    // The page the pager settles on becomes the selected page.
    LaunchedEffect(pagerState.settledPage) { dispatch.dispatch(PageSelectionEvent(pagerState.settledPage)) }

    // The pager gets the scaffold padding, so it is never drawn under the top bar or under the
    // strip and action row.
    Scaffold(
        topBar = { PreviewTopBar(state = state, dispatch = dispatch) },
        bottomBar = {
            Column {
                // The strip receives the same pagerState as the pager; this shared state is what
                // keeps the two in step.
                PageStrip(state = state, pagerState = pagerState)
                PageActions(state = state, dispatch = dispatch)
            }
        },
    ) { padding ->
        HorizontalPager(state = pagerState, modifier = Modifier.padding(padding)) { index ->
            PageThumbnail(selected = index == pagerState.currentPage, page = state.pages[index])
        }
    }
    // FilterSheet is composed beside the Scaffold, not inside it, and receives
    // state.hasFilterSheet as its visibility on every recomposition.
    FilterSheet(state, dispatch)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageStrip(state: PreviewScreenState, pagerState: PagerState) {
    // Coroutines launched from this scope are cancelled when the strip leaves composition, which
    // also cancels a scroll a click has started.
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val configuration = LocalConfiguration.current
    // derivedStateOf makes readers of currentPage recompose only when the index actually changes,
    // not whenever the pager state is read.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }

    // Keeps the strip scrolled to the page shown in the pager.
    LaunchedEffect(currentPage) {
        // The effect restarts only when currentPage changes, so the orientation read here is the
        // one in effect when the page changed.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the strip animates to the card, while in landscape it jumps straight
            // there.
            listState.animateScrollToItem(currentPage)
        } else {
            listState.scrollToItem(currentPage)
        }
    }

    LazyRow(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth(),
        state = listState,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Cards and pager pages both come from state.pages, so a card's index is the same as its
        // pager page index.
        itemsIndexed(state.pages) { index, page ->
            PageCard(
                selected = index == currentPage,
                page = page,
                modifier = Modifier.clickable {
                    // animateScrollToPage suspends, so it runs in a coroutine; once the pager
                    // settles, PreviewScreen dispatches PageSelectionEvent for that page.
                    scope.launch { pagerState.animateScrollToPage(index) }
                },
            )
        }
    }
}

/**
 * A page's small card: it switches size and spacing at once when selected, without the animation
 * PageThumbnail uses, and its Glide model is built with hasText set.
 */
@Composable
fun PageCard(
    selected: Boolean,
    page: LayeredPage,
    modifier: Modifier,
) {
    val animatedScale = remember(selected) { if (selected) 1f else 0.9f }
    // A selected card gets 10.dp of horizontal padding on each side and full scale, while every
    // other card gets no padding and a scale of 0.9.
    val borderRadius = remember(selected) { if (selected) 10 else 0 }

    // The padding is applied before the height and width limits, so the gap sits outside the 44 dp
    // height and the 10–100 dp width.
    GlideImage(
        model = LayeredPageGlideModel(layeredPage = page, hasText = true),
        modifier = modifier
            .padding(horizontal = borderRadius.dp)
            .height(44.dp)
            .widthIn(min = 10.dp, max = 100.dp)
            .graphicsLayer {
                scaleX = animatedScale
                scaleY = animatedScale
            },
        scaleType = ImageView.ScaleType.FIT_CENTER,
    )
}

/**
 * The filter sheet, while state.hasFilterSheet is set: a tap on a filter applies it to the page in
 * view, or to every page while apply-to-all is on (offered from two pages on); dismissing it sends
 * ProcessingIdleAction.
 */
@Composable
fun FilterSheet(state: PreviewScreenState, dispatch: ActionDispatcher) {
    // mapOf keeps insertion order, so the filters are listed as None, Color, Grayscale,
    // BlackAndWhite.
    val names = mapOf(
        PageFilter.None to R.string.preview_filter_none,
        PageFilter.Color to R.string.preview_filter_color,
        PageFilter.Grayscale to R.string.preview_filter_grayscale,
        PageFilter.BlackAndWhite to R.string.preview_filter_black_and_white,
    )
    val filters = names.map { (filter, name) ->
        ActionItem(null, stringResource(name), filter != state.selectedFilter) {
            // The apply-to-all flag is sent only when both fields are true; with
            // applyFilterToAllPages true but hasFilterToAllPages false, it is sent as false.
            dispatch.dispatch(ApplyFilterAction(filter, state.hasFilterToAllPages && state.applyFilterToAllPages))
        }
    }
    // The label shows the current mode, this page or all pages, and a tap sends QueueSentinel
    // without changing anything locally.
    val applyToAll = ActionItem(null, stringResource(if (state.applyFilterToAllPages) R.string.preview_filter_all_pages else R.string.preview_filter_this_page), true) {
        dispatch.dispatch(QueueSentinel.INSTANCE)
    }
    showSelectionDialog(
        visible = state.hasFilterSheet,
        title = resolveString(2131887101),
        items = (if (state.hasFilterToAllPages) filters + applyToAll else filters).toPersistentList(),
        onDismissRequest = { dispatch.dispatch(ProcessingIdleAction.INSTANCE) },
    )
}

/** The page's image, loaded by Glide from its model. */
@Composable
fun GlideImage(model: Any, modifier: Modifier, scaleType: ImageView.ScaleType) {
    // scaleType is set only when the factory creates the ImageView; update starts a new Glide load
    // into that same view, and Glide's into() replaces any earlier request on it.
    AndroidView(
        factory = { ImageView(it).apply { this.scaleType = scaleType } },
        modifier = modifier,
        update = { Glide.with(it).load(model).into(it) },
    )
}

/** The document name (a tap renames it) and the page counter, with back and save. */
@Composable
fun PreviewTopBar(state: PreviewScreenState, dispatch: ActionDispatcher) {
    TopAppBar(
        title = {
            TextButton(onClick = { dispatch.dispatch(OpenRenameDialogAction) }) {
                // listOfNotNull drops a null name or counter, so two spaces appear only when both
                // are present; values A and B show as "A  B".
                Text(listOfNotNull(state.documentNameState.documentName, state.pageCounter).joinToString("  "))
            }
        },
        navigationIcon = { TextButton(onClick = { dispatch.dispatch(BackClick) }) { Text("←") } },
        actions = {
            TextButton(enabled = state.controlsEnabled, onClick = { dispatch.dispatch(SaveClick) }) { Text(stringResource(R.string.preview_save)) }
        },
    )
}

/**
 * On API 23 and above this returns a writer that can hold up to maxImages images for the surface;
 * below that it throws RuntimeException, so callers must check the version or catch it.
 */
fun createImageWriter(maxImages: Int, surface: Surface): ImageWriter {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ImageWriter.newInstance(surface, maxImages)
    } else {
        throw RuntimeException(
            "Unable to call newInstance(Surface, int)" +
                    " on API ${Build.VERSION.SDK_INT}. " +
                    "Version 23 or higher required."
        )
    }
}

/**
 * The same API 23 check as createImageWriter: on newer versions the image is queued to the
 * writer's surface, and on older ones a RuntimeException is thrown.
 */
fun queueImage(writer: ImageWriter, image: Image) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        writer.queueInputImage(image)
    } else {
        throw RuntimeException(
            "Unable to call queueInputImage()" +
                    " on API ${Build.VERSION.SDK_INT}. " +
                    "Version 23 or higher required."
        )
    }
}
