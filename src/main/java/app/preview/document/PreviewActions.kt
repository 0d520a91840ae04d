package app.preview.document

import app.mvi.Action

// The preview's taps: rotate the page in view, open the add-page sheet, ask to delete the page in
// view, go back (discard), open crop or page size for the page in view, and save the document.
object RotatePageClick : Action
object AddClick : Action
object DeleteClick : Action
object BackClick : Action
object CropClick : Action
object PageSizeClick : Action
object SaveClick : Action
