/*
 * Action that carries only RatingBarParams; as a data class it compares by those params.
 */
package app.model

import app.mvi.Action
import com.quarinix.feature.ratingbar.api.RatingBarParams

data class TryOpenRatingSheetAction(val params: RatingBarParams) : Action
