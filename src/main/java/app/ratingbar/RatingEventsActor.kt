/*
 * Turns rating-related actions into analytics events and rating writes. Each of six branches
 * filters the action flow for one action type and calls a matching logger for every such action.
 * The branches are merged, so they run side by side. Only the loggers for SetRatingAction and
 * RotateAction take this actor, which lets them reach ratingRepo and store a rating; the others
 * just log.
 */
package app.ratingbar

import app.flow6.Constants
import app.model.DeleteAction
import app.model.RotateAction
import app.model.SetRatingAction
import app.model.TapOpenStoreRateAction
import app.model.TapSendFeedbackAction
import app.model.ZoomInAction
import app.mvi.Epic
import com.quarinix.feature.ratingbar.internal.data.RatingRepository
import effects.EffectFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class RatingEventsActor(
    val ratingRepo: RatingRepository,
    dispatchers: Constants,
) : Epic<Any?, Any?> {

    override fun act(
        states: Flow<Any?>,
        actions: Flow<Any?>
    ): Flow<Any?> {
        // Each logger is created once per act call and reused for every matching action.
        // EffectFactory.create wraps each branch before the merge.
        return merge(
            EffectFactory.create(actions.filterIsInstance<TapOpenStoreRateAction>().onEach(TapOpenStoreRatingLogger()::invoke)),
            EffectFactory.create(actions.filterIsInstance<TapSendFeedbackAction>().onEach(TapSendFeedbackLogger()::invoke)),
            EffectFactory.create(actions.filterIsInstance<SetRatingAction>().onEach(RateDialogClosedWithRatingLogger(this)::invoke)),
            EffectFactory.create(actions.filterIsInstance<RotateAction>().onEach(RateDialogDismissedLogger(this)::invoke)),
            EffectFactory.create(actions.filterIsInstance<DeleteAction>().onEach(RateDialogOpenedLogger()::invoke)),
            EffectFactory.create(actions.filterIsInstance<ZoomInAction>().onEach(FeedbackDialogClosedLogger()::invoke))
        )
    }

}
