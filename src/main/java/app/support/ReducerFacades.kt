package app.support

import app.mvi.Action
import app.preview.document.AddClick
import document.AddFilesAction
import document.AddGalleryImageAction
import document.AddPageState
import document.DocumentNameState
import document.PageSelectionEvent
import document.ScrollState
import document.SimpleDeleteState
import pages.AddPage
import preview.PendingSentinel

/*
 * The reducers that app.reducers.StateReducer calls through their files' names (ViewModelFactory,
 * ViewModelSupport, ReducerUtils) and the add-page sheet's reducer, which no file holds.
 */

object ViewModelFactory {
    fun reduceDocumentState(state: DocumentNameState, action: Action) = app.support.reduceDocumentState(state, action)
}

object ViewModelSupport {
    fun reduceToggle(state: SimpleDeleteState, action: Action) = app.support.reduceToggle(state, action)
}

object ReducerUtils {
    fun reduceCounter(state: ScrollState, action: Action) = app.support.reduceCounter(state, action)
}

/**
 * The add-page sheet opens on the add button (AddClick) and closes when it is dismissed or a way
 * to add pages (scan, gallery, file) is picked.
 */
object AddPageReducer {
    fun reduce(state: AddPageState, action: Action): AddPageState = when (action) {
        AddClick -> AddPageState(true)
        PendingSentinel.INSTANCE, AddPage, is AddGalleryImageAction, is AddFilesAction -> AddPageState(false)
        else -> state
    }
}

// Cut from ReducerUtils.kt, which waits for Z3.g_2 (its resolveByIds).
/**
 * Only page selection changes the index, which is taken as given with no range check.
 */
fun reduceCounter(state: ScrollState, action: Action): ScrollState = ScrollState(when (action) {
    is PageSelectionEvent -> action.index
    else -> state.selectedPageIndex
})
