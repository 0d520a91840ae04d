package app.ratingbar

import android.util.Log
import app.model.DeleteAction
import app.model.TryOpenRatingSheetAction
import app.mvi.Action
import com.quarinix.domain.common.Settings
import effects.EffectFactory
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Postpones the rating sheet: it opens again (unforced) only from [nextTimestamp] (epoch millis).
 */
data class RatingBarNavAction(val nextTimestamp: Long) : Action

/** Runs the flow for its side effects; no action goes back to the store. */
internal fun Flow<*>.effect(): Flow<Any?> = EffectFactory.create(this)

/**
 * Opens the sheet (the open action, [DeleteAction]) unless the stored next-rating time lies in the
 * future and the request is not forced.
 */
internal class PageItemNavHandler(private val actor: RatingBarNavActor) :
    suspend (FlowCollector<Any?>, TryOpenRatingSheetAction) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, action: TryOpenRatingSheetAction) {
        val preference = actor.preferences.getOrNull(Settings.ratingNextTimestamp)
        // The stored value is read as any Number and widened to Long.
        val nextTimestamp = ((preference?.getValue() ?: Settings.ratingNextTimestamp.defaultValue) as Number).toLong()
        Log.d("RatingBar", "Try open rate dialog, timestamp ${Date(nextTimestamp)}")
        var openAction: DeleteAction? = DeleteAction.INSTANCE
        // A future timestamp postpones the sheet unless it is forced
        if (nextTimestamp != 0L && nextTimestamp >= Date().time) {
            if (action.params.force) {
                Log.d("RatingBar", "Open rating sheet forced")
            } else {
                openAction = null
            }
        }
        if (openAction != null) {
            collector.emit(openAction)
        }
    }
}

/** A top rating goes on to the store's review dialog. */
internal class PutTextNavHandler(private val actor: RatingBarNavActor) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        actor.navPort.openRatingDialog()
    }
}

/** A lower rating goes on to the support chat, where the user can say what to improve. */
internal class SetPageSizeNavHandler(private val actor: RatingBarNavActor) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        actor.navPort.openSupport()
    }
}

/** Stores the time from which the sheet may open again. */
internal class RatingBarNavActionHandler(private val actor: RatingBarNavActor) : suspend (RatingBarNavAction) -> Unit {
    override suspend fun invoke(action: RatingBarNavAction) {
        actor.preferences.getOrNull(Settings.ratingNextTimestamp)?.set(action.nextTimestamp)
    }
}
