/*
 * Shows the document-sorting sheet as a modal bottom sheet whenever a sort option is present, and
 * renders nothing when it is null. Closing the sheet dispatches HideSortingSheetAction straight to
 * the dispatcher. Row taps go a different way: they send ApplySortingAction through a result
 * launcher remembered from the sheet state and the same dispatcher. SortOptionSheetContent reads
 * the current mode and direction to decide which row carries an arrow. A small helper also turns
 * any value into a class name for display or logging.
 */
package app.support

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.quarinix.scanner.R
import app.document.actions.ApplySortingAction
import app.mvi.ActionDispatcher as ScanListDispatcher
import app.scanlist.effects.HideSortingSheetAction
import app.ui.compose.ActionItem
import app.util2.ResultLauncher as BottomSheetController
import app.util2.rememberResultLauncher
import app.util2.showItemRow
import app.util2.showTitle
import com.quarinix.domain.common.DocumentSortingType
import sorting.SortOption

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentWithDispatch(state: SortOption?, dispatch: ScanListDispatcher) {
    // A null state returns before any sheet is composed, so the sheet leaves the screen once the
    // state is cleared.
    if (state == null) return
    val sheetState = rememberModalBottomSheetState()
    // Row actions go through this launcher, which is built from the sheet state and the
    // dispatcher, rather than calling dispatch directly.
    val sheetActions = rememberResultLauncher(sheetState, dispatch)

    // There is no drag handle and no window insets, so the content decides its own padding.
    ModalBottomSheet(
        onDismissRequest = { dispatch.dispatch(HideSortingSheetAction) },
        sheetState = sheetState,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) },
    ) {
        SortOptionSheetContent(state, sheetActions)
    }
}

/**
 * The sorting sheet: a title and one row per [DocumentSortingType]; only the current one shows the
 * direction arrow (up while ascending). A tap applies that sorting and keeps the sheet open.
 */
@Composable
fun SortOptionSheetContent(state: SortOption, sheetActions: BottomSheetController) {
    val directionIcon = rememberVectorPainter(if (!state.isReversed) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown)
    val noIcon = ColorPainter(Color.Transparent)
    showTitle(stringResource(R.string.scan_list_sorting_title), Modifier.padding(horizontal = 8.dp).padding(bottom = 2.dp))
    for ((type, label) in listOf(
        DocumentSortingType.Name to R.string.scan_list_sorting_name,
        DocumentSortingType.DateOpened to R.string.scan_list_sorting_date_opened,
        DocumentSortingType.DateCreated to R.string.scan_list_sorting_date_created,
    )) {
        // Only the row whose type equals state.mode gets the direction painter. For example, with
        // mode DateCreated the Name and DateOpened rows draw a transparent painter instead of an
        // arrow.
        val icon = if (state.mode == type) directionIcon else noIcon
        showItemRow(ActionItem(icon, stringResource(label), false) { sheetActions.send(ApplySortingAction(type)) }, Modifier.padding(horizontal = 8.dp))
    }
}

// Canonical class name of the value, or its simple name when it has none
fun classNameOf(value: Any?): String? {
    if (value == null) {
        return null
    }
    // Local and anonymous classes have no canonical name, so their simple name is returned
    // instead.
    return value.javaClass.canonicalName ?: value.javaClass.simpleName
}
