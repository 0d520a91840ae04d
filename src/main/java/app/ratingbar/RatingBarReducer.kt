package app.ratingbar

import app.action.ProcessingIdleAction
import app.model.DeleteAction
import app.model.HoverState
import app.model.PressedState
import app.model.RatingBarState
import app.model.RatingValueState
import app.model.SetRatingAction
import app.mvi.Action

/**
 * The rating sheet's reducer, the rule of app.reducers.StateReducer's type 5 (that file stays
 * pending): opening shows the stars at 0, a rating of exactly 5 yields HoverState (go to the
 * store), any other rating PressedState (feedback), and ProcessingIdleAction closes the sheet.
 */
class RatingBarReducer : (RatingBarState, Action) -> RatingBarState {
    override fun invoke(state: RatingBarState, action: Action) =
        RatingBarState(
            controlState =
                if (action is SetRatingAction) {
                    if (action.rating == 5) HoverState(action.rating)
                    else PressedState(action.rating)
                } else if (action is DeleteAction) {
                    RatingValueState(0)
                } else if (action == ProcessingIdleAction.INSTANCE) {
                    null
                } else state.controlState
        )
}
