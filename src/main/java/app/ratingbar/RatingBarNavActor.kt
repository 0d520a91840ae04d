/*
 * Routes rating-sheet actions to navigation handlers. Each handler is built around this actor so
 * it can reach navPort and preferences. Four branches filter the shared action flow by type and
 * are merged, so they run side by side. The TryOpenRatingSheetAction branch uses transform, so its
 * handler decides what goes downstream; the other three run a handler for each item and then pass
 * through effect().
 */
package app.ratingbar

import app.flow6.Constants
import app.model.TapOpenStoreRateAction
import app.model.TapSendFeedbackAction
import app.model.TryOpenRatingSheetAction
import app.mvi.Epic
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import preference.AppPreferences

class RatingBarNavActor(
    val navPort: RatingBarNavPort,
    val preferences: AppPreferences,
    dispatchers: Constants,
) : Epic<Any?, Any?> {

    override fun act(
        states: Flow<Any?>,
        actions: Flow<Any?>
    ): Flow<Any?> {
        return merge(
            actions.filterIsInstance<TryOpenRatingSheetAction>().transform(PageItemNavHandler(this)),
            actions.filterIsInstance<TapOpenStoreRateAction>().flatMapLatest { states.take(1) }.onEach(PutTextNavHandler(this))
                .effect(),
            actions.filterIsInstance<TapSendFeedbackAction>().flatMapLatest { states.take(1) }.onEach(SetPageSizeNavHandler(this))
                .effect(),
            actions.filterIsInstance<RatingBarNavAction>().onEach(RatingBarNavActionHandler(this)).effect()
        )
    }

}
