package app.ratingbar

import app.flow6.Constants
import app.mvi.Epic
import app.preview.document.PageItem
import app.puttext2.PutTextActionHandler
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import preference.AppPreferences

class RatingBarNavActor(
    private val navPort: RatingBarNavPort,
    private val preferenceGateway: AppPreferences,
    dispatchers: Constants,
) : Epic {

    override fun act(
        states: Flow<*>,
        actions: Flow<*>
    ): Flow<*> {
        return merge(
            actions.filterIsInstance<PageItem>().onEach(PageItemNavHandler(this)),
            actions.filterIsInstance<PutTextAction>().flatMapLatest(PutTextActionHandler(states)).onEach(PutTextNavHandler(this))
                .effect(),
            actions.filterIsInstance<SetPageSizeAction>().flatMapLatest(PutTextActionHandler(states)).onEach(SetPageSizeNavHandler(this))
                .effect(),
            actions.filterIsInstance<RatingBarNavAction>().onEach(RatingBarNavActionHandler(this)).effect()
        )
    }

}
