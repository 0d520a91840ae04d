/*
 * Renders PutTextScreenState with the same pager and Marker layout as the signature screen, but
 * for text boxes, and sends every input through the dispatch lambda. Selection lives in the state:
 * the first text whose mode is not Idle is the selected one, and it feeds the text field and the
 * style rows. A local copy of the text style is rebuilt whenever the state's style changes, and
 * the page's pointer handler can null it at once. Layouts are fractions of the page box, converted
 * to pixels for Marker and back through afterMarker.
 */
package xml

import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import app.mvi.ActionDispatcher
import app.util2.loadAllFamilies
import editor.text.state.FontFamilyListItem
import editor.text.state.TextScreenCollector
import editor.text.state.TextScreenLoader
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ProcessingCancelledAction
import app.mvi.Action
import com.quarinix.feature.puttext.api.PutTextScreenParams
import com.quarinix.scanner.R
import document.PageSelectionEvent
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import editor.text.AddTextAction
import editor.text.SetTextColorAction
import editor.text.SetTextLayoutAction
import editor.text.SignatureEvent
import editor.text.TextIdAction
import editor.text.UpdateTextAction
import editor.text.state.ItemStatus
import editor.text.state.PutTextScreenState
import java.util.UUID

/**
 * The put-text screen's content: the pages with their texts (a tap selects a text, a second tap
 * edits it, a drag moves it, the selected one's corner icons turn and resize it; a tap on the page
 * or a page turn clears the selection), the selected
 * text's field, font and colour, add, delete and save.
 */
@Composable
fun PutTextScreen(params: PutTextScreenParams, state: PutTextScreenState, dispatch: (Action) -> Unit) {
    // The initial page comes from the params only on first composition. The page count follows the
    // state.
    val pagerState = rememberPagerState(params.initialPage) { state.pages.size }
    // This runs on first composition and on each page change, so the store always knows the
    // current page.
    LaunchedEffect(pagerState.currentPage) { dispatch(PageSelectionEvent(pagerState.currentPage)) }
    // Turning the page clears the selection.
    LaunchedEffect(pagerState) { TextScreenCollector(pagerState, ActionDispatcher(dispatch)).collect() }
    // The selected text's style, which a tap on the page clears with the selection.
    val styleState = remember(state.textStyleState) { mutableStateOf(state.textStyleState) }
    // This searches every page, not just the visible one. If several texts are not Idle, only the
    // first counts. With no texts, or all of them Idle, there is no selection.
    val selected = state.pages.flatMap { it.textStates }.firstOrNull { it.mode != ItemStatus.Idle }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.pagesCounter?.let { Text(it) }
        HorizontalPager(pagerState, Modifier.fillMaxWidth().weight(1f)) { index ->
            val page = state.pages[index]
            // Keyed on the remembered style state, so the handler restarts whenever the state's
            // text style changes and a new copy is made.
            BoxWithConstraints(
                Modifier.aspectRatio(0.7f).border(1.dp, Color.Gray)
                    .pointerInput(styleState) { TextScreenLoader(ActionDispatcher(dispatch), styleState).load(this) }
            ) {
                // The box size in pixels, used to scale each layout. For example, a 0.3 width on
                // 400 px is 120 px.
                val pageSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
                page.textStates.forEach { textState ->
                    val layout = textState.text.layout
                    // The marker is selected in any mode other than Idle, and dashed only while
                    // Editing. onStart sends TextIdAction only for an Idle text, so dragging a
                    // selected text sends no second one.
                    Marker(
                        textState.text.id,
                        Offset(pageSize.width * layout.position.x, pageSize.height * layout.position.y),
                        Size(pageSize.width * layout.size.width, pageSize.height * layout.size.height),
                        layout.angle,
                        textState.mode != ItemStatus.Idle,
                        onStart = { if (textState.mode == ItemStatus.Idle) dispatch(TextIdAction(textState.text.id)) },
                        onEnd = { moved, size, angle -> dispatch(SetTextLayoutAction(layout.afterMarker(moved, size, angle, pageSize))) },
                        dashed = textState.mode == ItemStatus.Editing,
                    ) {
                        // The text is drawn in its own colour. Every tap sends TextIdAction,
                        // including taps on a text that is already selected.
                        Text(
                            textState.text.text,
                            Modifier.fillMaxSize().clickable { dispatch(TextIdAction(textState.text.id)) },
                            color = Color(textState.text.color.argb),
                        )
                    }
                }
            }
        }
        if (selected != null) {
            // Each edit sends the new string together with the current layout size, which is
            // unchanged.
            OutlinedTextField(
                value = selected.text.text,
                onValueChange = { dispatch(UpdateTextAction(it, selected.text.layout.size)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The font row: a tap sets the selected text's font (SetTextFontAction).
            styleState.value?.let { style ->
                val context = LocalContext.current
                // This starts with an empty FontProvider and switches to the loaded families once
                // loadAllFamilies returns. Until then, the font items receive no families.
                val fonts by produceState(FontProvider(emptyMap<Font, FontFamily>())) { value = FontProvider(AndroidFontLoader(context).loadAllFamilies()) }
                // One item per Font entry; each item gets the whole entry list and its own index.
                LazyRow { items(Font.entries.size) { FontFamilyListItem(Font.entries, style, ActionDispatcher(dispatch), fonts, it) } }
                // The colour row: a tap sets the selected text's colour (SetTextColorAction).
                Row { SignatureColor.entries.forEach { TextButton(onClick = { dispatch(SetTextColorAction(it)) }) { Text(it.name, color = Color(it.argb)) } } }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The button is disabled when there are no pages, so the current page can always be
            // looked up. A new text is empty, black Helvetica, centred, 30% of the width and 5% of
            // the height, with a fresh random UUID as its id. On a 400×571 box that is 120×28.55
            // px.
            TextButton(enabled = state.pages.isNotEmpty(), onClick = {
                val pageId = state.pages[pagerState.currentPage].layeredPage.page.id
                val layout = PageObjectLayout(LayoutPosition.CENTER, LayoutSize(0.3f, 0.05f), 0f)
                dispatch(AddTextAction(IxriDex(UUID.randomUUID().toString(), pageId, "", layout, SignatureColor.Black, Font.Helvetica, emptySet())))
            }) { Text(stringResource(R.string.viewer_add_text)) }
            // Delete is enabled only while a text is selected, and it sends SignatureEvent.
            TextButton(enabled = selected != null, onClick = { dispatch(SignatureEvent) }) { Text(stringResource(R.string.action_delete)) }
            // Save dispatches ProcessingCancelledAction, as the signature screen does.
            TextButton(onClick = { dispatch(ProcessingCancelledAction.INSTANCE) }) { Text(stringResource(R.string.page_format_save)) }
        }
    }
}
