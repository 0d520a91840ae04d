package preview

import app.mvi.EpicMiddleware
import document.NothingImported
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/** What the preview's store asks of the screen: a toast when an import brought in no page. */
sealed interface PreviewEffect {
    data object ShowToast : PreviewEffect
}

/** The store's effects, made of the actions that passed its reducer. */
@Suppress("UNCHECKED_CAST")
val ScopedBlockFlow.effects: Flow<PreviewEffect>
    get() = (lock as List<EpicMiddleware>).map { it.actions }.merge()
        .filterIsInstance<NothingImported>()
        .map { PreviewEffect.ShowToast }
