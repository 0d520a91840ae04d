package app.crop2

import app.action.ProcessingDoneAction
import app.mvi.Action

/**
 * The crop screen's reducer (branch 4 of app.reducers.StateReducer): the page, the corners, the
 * turns added on this screen and the signature-reset dialog.
 */
internal fun reduceCrop(state: CropState, action: Action) =
    CropState(
        page =
            if (action is SelectPageAction) action.page
            else state.page,
        polygon =
            if (action is CropRotatedPolygonAction) action.polygon
            else if (action is UpdateSelectedPolygonAction) action.polygon
            else state.polygon,
        originalRotationTimesClockwise =
            if (action is CropRotatedPolygonAction) action.rotationTimesClockwise
            else state.originalRotationTimesClockwise,
        addedRotationTimesClockwise =
            if (action == ScreenEvent) (state.addedRotationTimesClockwise + 1).rem(4)
            else state.addedRotationTimesClockwise,
        hasResetSignatureDialog =
            if (action is CropIdleAction) true
            else if (action == ProcessingDoneAction.INSTANCE) false
            else state.hasResetSignatureDialog
    )
