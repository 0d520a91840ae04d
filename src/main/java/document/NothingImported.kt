package document

import app.mvi.Action

/** A gallery import that added no page. */
object NothingImported : Action
