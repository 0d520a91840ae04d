package app.support

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.scanlist.ScanListViewModel
import app.util2.BarcodeScannerUi

@Composable
fun ContentWithDispatch(state: SortOption?, dispatch: ScanListDispatcher) {
    // Returning early drops the remembered sheet state, so a sheet shown again starts from a fresh
    // state.
    if (state == null) return
    val sheetState = rememberModalBottomSheetState()
    val sheetActions = BarcodeScannerUi.rememberSheetActions(sheetState, dispatch)

    ModalBottomSheet(
        onDismissRequest = { dispatch(ScanListViewModel.Action.DismissSheet) },
        sheetState = sheetState,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) },
    ) {
        SortOptionSheetContent(state, sheetActions)
    }
}

// Canonical class name of the value, or its simple name when it has none
fun classNameOf(value: Any?): String? {
    if (value == null) {
        return null
    }
    // canonicalName is null for local and anonymous classes, hence the simpleName fallback.
    return value.javaClass.canonicalName ?: value.javaClass.simpleName
}
