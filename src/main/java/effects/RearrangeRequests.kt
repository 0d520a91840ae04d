package effects

import app.mvi.EpicMiddleware
import document.NothingImported
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import pages.RearrangeUseCase

/** One request for the screen's toast each time the store's import brought in no page. */
@Suppress("UNCHECKED_CAST")
fun RearrangeUseCase.toastRequests(): Flow<Unit> =
    (lock as List<EpicMiddleware>).map { it.actions }.merge().filterIsInstance<NothingImported>().map { }
