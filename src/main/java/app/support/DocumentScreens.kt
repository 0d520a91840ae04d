/*
 * Draws the document list screen from a ScanListScreenState and sends user taps back as actions
 * through one ActionDispatcher, with the share entry also emitting to shareEvents. DocumentsScreen
 * collects the paged documents, draws the sorting row and DocumentPanel, and adds the item menu
 * sheet, the rename dialog and a progress overlay according to flags in the state. DocumentPanel
 * puts a FastActions block at index 0 ahead of the documents in both the grid and the list, so
 * indices in the two layouts match. Two file helpers at the end delete a directory tree depth
 * first and read a text file into one string.
 */
package app.support

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.document.actions.DeletePagesAction
import app.document.actions.DocumentAction
import app.document.actions.DocumentMenuAction
import app.document.actions.ExportDocumentAction
import app.document.actions.ItemMenuAction
import app.document.actions.RenameAction
import app.document.actions.RenameDocumentAction
import app.document.actions.ShareDocumentAction
import app.analytics.EventLogger
import app.mvi.ActionDispatcher
import app.util2.trackEvent
import app.scanlist.effects.AskRemovalAction
import app.scanlist.effects.CloseNameEditAction
import app.scanlist.effects.FastActionsVisibilityAction
import app.scanlist.effects.ImportFilesRequestAction
import app.scanlist.effects.ImportGalleryRequestAction
import app.scanlist.effects.ScanRequestAction
import app.scanlist.effects.SaveNameAction
import app.scanlist.effects.ShowSortingSheetAction
import app.scanlist.ui.ScanListScreenState
import app.scanlist.ui.Visible
import app.ui.compose.ActionItem
import app.util2.RenameDialog
import app.util2.showItemRow
import app.util2.showTitle
import com.quarinix.scanner.R
import document.summary.DocumentSummary
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The scan list itself: a grid while [ScanListScreenState.isDocumentGridEnabled], else a list. Each
 * layout keeps the other scrolled to its first visible item, so a switch keeps the place.
 */
@Composable
fun DocumentPanel(
  state: ScanListScreenState,
  pagingItems: LazyPagingItems<Any>,
  dispatch: ActionDispatcher,
) {
  // Both scroll states are remembered though only one layout is shown, so the hidden layout keeps
  // a position that the sync below can set.
  val listState = rememberLazyListState()
  val gridState = rememberLazyGridState()
  val isGrid = state.isDocumentGridEnabled
  if (isGrid) {
    // While the grid shows, this reads its first visible index, and derivedStateOf makes the
    // effect below restart only when that index changes, not on every scrolled pixel. Index 0 is
    // the fast-actions item in both layouts, so grid index 5 is the same document as list index 5.
    val index = remember { derivedStateOf { gridState.firstVisibleItemIndex } }
    LaunchedEffect(index.value) { listState.scrollToItem(index.value) }
  } else {
    val index = remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // Mirror case: the visible list drives the hidden grid.
    LaunchedEffect(index.value) { gridState.scrollToItem(index.value) }
  }
  if (state.isDocumentGridEnabled) {
    // Two fixed columns; the fast-actions item spans a whole line, so documents 1 and 2 share the
    // first row beneath it.
    LazyVerticalGrid(GridCells.Fixed(2), Modifier.fillMaxSize().padding(horizontal = 8.dp), gridState) {
      item(span = { GridItemSpan(maxLineSpan) }) { FastActions(dispatch) }
      // Reading pagingItems[it] tells paging which item is in view so it can load further pages; a
      // slot not yet loaded yields null, and DocumentItem draws nothing for it.
      items(pagingItems.itemCount) { DocumentItem(pagingItems[it], dispatch) }
    }
  } else {
    LazyColumn(Modifier.fillMaxSize(), listState) {
      item { FastActions(dispatch) }
      items(pagingItems.itemCount) { DocumentItem(pagingItems[it], dispatch) }
    }
  }
}

/**
 * The fast actions above the documents (in no file): scan, import files, import from the gallery,
 * each behind the paywall gate (ScanListPaywallActor). Being a list item, the block is composed
 * only while it is scrolled into view, and it tells the list so (FastActionsVisibilityAction).
 */
@Composable
private fun FastActions(dispatch: ActionDispatcher) {
  // Keyed on dispatch: entering composition reports the block visible, leaving reports it hidden,
  // and a new dispatcher instance sends false and then true.
  DisposableEffect(dispatch) {
    dispatch.dispatch(FastActionsVisibilityAction(true))
    onDispose { dispatch.dispatch(FastActionsVisibilityAction(false)) }
  }
  Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    // Each row passes the same string id as both icon description and label.
    ContentRow(Modifier, R.drawable.ic_add_camera, R.string.main_screen_add_camera, R.string.main_screen_add_camera) { dispatch.dispatch(ScanRequestAction) }
    ContentRow(Modifier, R.drawable.ic_add_files, R.string.main_screen_add_files, R.string.main_screen_add_files) { dispatch.dispatch(ImportFilesRequestAction) }
    ContentRow(Modifier, R.drawable.ic_add_gallery, R.string.main_screen_add_gallery, R.string.main_screen_add_gallery) { dispatch.dispatch(ImportGalleryRequestAction) }
  }
}

/** One stored item: a tap opens it, the menu button opens its item menu. */
@Composable
private fun DocumentItem(item: Any?, dispatch: ActionDispatcher) {
  // A null or non-DocumentSummary item leaves an empty slot instead of failing the cast.
  val document = item as? DocumentSummary ?: return
  Row(Modifier.fillMaxWidth().clickable { dispatch.dispatch(DocumentMenuAction(document)) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
    Text(document.name, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
    IconButton(onClick = { dispatch.dispatch(ItemMenuAction(document)) }) { Icon(Icons.Filled.MoreVert, null) }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentsScreen(
  state: ScanListScreenState,
  documentsPagingData: Flow<PagingData<Any>>,
  shareEvents: MutableSharedFlow<DocumentAction>,
  dispatch: ActionDispatcher,
) {
  // Collecting here ties the paging flow to this composition; the resulting items are handed down
  // to DocumentPanel.
  val pagingItems = documentsPagingData.collectAsLazyPagingItems()
  // A scope is needed because shareEvents.emit suspends and click handlers cannot; it is cancelled
  // when this composable leaves composition.
  val coroutineScope = rememberCoroutineScope()
  val sheetState = rememberModalBottomSheetState()
  Box {
    Column {
      // The sorting row opens the sorting sheet; the list button switches grid and list.
      Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.weight(1f).clickable { dispatch.dispatch(ShowSortingSheetAction) }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
          Text(state.sortingText, style = MaterialTheme.typography.labelLarge)
          // Arrow down marks descending order, arrow up ascending.
          Icon(if (state.isSortingDesc) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp, null)
        }
        IconButton(onClick = { dispatch.dispatch(ExportDocumentAction.INSTANCE) }) { Icon(Icons.Filled.List, null) }
      }
      DocumentPanel(state, pagingItems, dispatch)
    }
  }
  // The sheet is composed only while the item menu is open.
  val menu = state.itemMenuState
  // Copying itemMenuState into a local lets the is-check smart-cast it to Visible, which gives
  // access to title, isForDocument and documentSummary.
  if (menu is Visible) {
    ModalBottomSheet(onDismissRequest = { dispatch.dispatch(DeletePagesAction.INSTANCE) }, sheetState = sheetState) {
      showTitle(menu.title)
      showItemRow(ActionItem(null, stringResource(R.string.dialog_rename), false) { dispatch.dispatch(RenameDocumentAction.INSTANCE) })
      showItemRow(ActionItem(null, stringResource(R.string.scan_list_delete), false) { dispatch.dispatch(AskRemovalAction) })
      // Share is offered only when the menu belongs to a document.
      if (menu.isForDocument) {
        showItemRow(ActionItem(null, stringResource(R.string.scan_list_share), false) {
          // The menu closes as the share sheet takes the document (the first commit's TapExportCoroutine).
          dispatch.dispatch(DeletePagesAction.INSTANCE)
          EventLogger.trackEvent("Tap export document")
          // The menu's documentSummary goes out on shareEvents for whichever collector subscribes.
          coroutineScope.launch { shareEvents.emit(ShareDocumentAction(menu.documentSummary)) }
        })
      }
    }
  }
  // The dialog and its three handlers exist only while a name is edited.
  if (state.isEditingItemName) {
    val path = state.editedItemName
    // A null name opens the dialog with an empty field.
    val filePath = path ?: ""
    // Arguments come as text then handler pairs: the value callback dispatches each value it
    // receives as RenameAction, hide dispatches CloseNameEditAction, and rename dispatches
    // SaveNameAction.
    RenameDialog(
      stringResource(R.string.scan_placeholder), stringResource(R.string.label_name_edit_title),
      stringResource(R.string.label_name_edit_hint), filePath, { dispatch.dispatch(RenameAction(it)) },
      stringResource(R.string.action_hide), { dispatch.dispatch(CloseNameEditAction) },
      stringResource(R.string.dialog_rename), { dispatch.dispatch(SaveNameAction) },
    )
  }
  // While the state asks for it, a spinner is centred in a box that fills the available size.
  if (state.isOverlayProgressVisible) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
  }
}

@Composable
fun ContentRow(
  modifier: Modifier,
  width: Int,
  height: Int,
  count: Int,
  onClick: () -> Unit,
) {
  val shape = MaterialTheme.shapes.medium
  // The body never reads modifier; the row starts from a fresh Modifier.
  Row(
    Modifier.height(76.dp).fillMaxWidth().border(1.dp, MaterialTheme.colorScheme.outlineVariant, shape)
      .clickable(onClick = onClick).padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // width supplies the drawable id, height the content-description string id and count the label
    // string id; all three are resource ids, not sizes.
    Icon(painterResource(width), stringResource(height), tint = MaterialTheme.colorScheme.primary)
    Spacer(Modifier.width(6.dp))
    Text(stringResource(count), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
  }
}

/**
 * Deletes depth first because File.delete fails on a non-empty directory. A null or missing file
 * counts as success. For dir holding a.txt and sub/b.txt the order is a.txt, b.txt, sub, dir; the
 * first failed delete returns false and leaves everything after it in place.
 */
fun deleteFileTree(file: File?): Boolean {
  if (file != null && file.exists()) {
    if (file.isFile) {
      return file.delete()
    }
    // If the directory cannot be listed, the function returns true without deleting it.
    val files = file.listFiles() ?: return true
    for (child in files) {
      if (!deleteFileTree(child)) {
        return false
      }
    }
    return file.delete()
  }
  return true
}

@Throws(IOException::class)
fun readFileText(file: File?): String? {
  // Anything but an existing, readable regular file gives null instead of an exception.
  if (file != null && file.exists() && file.isFile && file.canRead()) {
    val builder = StringBuilder()
    // use closes the reader even when readLine throws, and the IOException still reaches the
    // caller; FileReader decodes with the platform default charset.
    BufferedReader(FileReader(file)).use { reader ->
      val firstLine = reader.readLine()
      // Lines are joined with \n and no trailing newline: readLine strips \n, \r and \r\n, so a
      // file holding a\r\nb\n comes back as a\nb, and an empty file gives an empty string.
      if (firstLine != null) {
        builder.append(firstLine)
      }
      while (true) {
        val line = reader.readLine() ?: break
        builder.append("\n")
        builder.append(line)
      }
    }
    return builder.toString()
  }
  return null
}
