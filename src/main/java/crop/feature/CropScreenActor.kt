/*
 * Turns the screen's incoming actions into new actions or side effects by merging independent
 * flows, each keyed to one action type. AfterInit both loads bitmaps and starts PageLoadEffect,
 * which emits the page's polygon, rotation and page. RotatePageAction is re-emitted as
 * ScreenEvent, which in turn is mapped to whatever bitmapGateway.get() returns. Branches passed
 * through asEffect only run side effects and emit nothing downstream. Gateway work upstream of
 * each flowOn runs on dispatchers.io.
 */
package crop.feature

import app.analytics.EventLogger
import app.bitmap.BitmapGateway
import app.crop2.AdjusterCropPolygonViewEvent
import app.crop2.AfterInit
import app.crop2.ApplyCropAction
import app.crop2.CropState
import app.crop2.RotatePageAction
import app.crop2.ScreenEvent
import app.crop2.SelectPageAction
import app.flow.ignoreElements as asEffect
import android.graphics.PointF
import app.events.BackDestination
import app.events.EventEmitter
import app.flow6.Constants
import app.mvi.Epic
import app.util2.trackEvent
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.crop.api.CropScreenParams
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class CropScreenActor(
    internal val params: CropScreenParams,
    private val bitmapGateway: BitmapGateway,
    private val dispatchers: Constants,
    internal val pageGateway: PageGateway,
    private val editedDocumentContentGateway: EditedDocumentContentGateway,
    private val navigationDispatcher: EventEmitter,
    private val settledSignatureGateway: SettledSignatureGateway,
) : Epic<CropState, Any> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun act(
        states: Flow<CropState>,
        actions: Flow<Any>,
    ): Flow<Any> = merge(
        actions.filterIsInstance<AfterInit>()
            .onEach { bitmapGateway.load() }
            .flowOn(dispatchers.io)
            .asEffect(),
        actions.filterIsInstance<ScreenEvent>()
            .map { bitmapGateway.get() }
            .flowOn(dispatchers.io),
        actions.filterIsInstance<AfterInit>()
            .flatMapLatest {
                // The flow builder lets PageLoadEffect emit straight into this branch, and
                // flatMapLatest cancels a load still in progress if another AfterInit arrives.
                flow<Any> { PageLoadEffect(actor = this@CropScreenActor)(this) }
            }
            .flowOn(dispatchers.io),
        actions.filterIsInstance<AdjusterCropPolygonViewEvent>()
            .map { pageGateway.getPage(params.pageId) }
            .filterNotNull()
            .map { page -> SelectPageAction(LayeredPage(page)) }
            .flowOn(dispatchers.io),
        // Applies the current polygon and rotation to the page, then navigates back
        actions.filterIsInstance<ApplyCropAction>()
            .flatMapLatest { states.take(1) }
            .onEach { state ->
                val page = pageGateway.getPage(params.pageId)
                // The crop is written only when the polygon changed. When the page is missing the
                // left side is null, so crop is called whenever the state holds a polygon.
                if (page?.cropPolygon != state.polygon) {
                    @Suppress("UNCHECKED_CAST")
                    editedDocumentContentGateway.crop(params.pageId, state.polygon as List<PointF>)
                }
                // Rotation is written on every apply, even when the added rotation count is zero.
                editedDocumentContentGateway.rotate(
                    params.pageId,
                    state.addedRotationTimesClockwise
                )
            }
            .flowOn(dispatchers.io)
            .onEach {
                // flowOn only moves upstream work, so this emit runs in the collector's context
                // after the gateway writes on dispatchers.io have finished.
                navigationDispatcher.emit(
                    BackDestination
                )
            }
            .asEffect(),
        actions.filterIsInstance<RotatePageAction>()
            .map { ScreenEvent },
        actions.filterIsInstance<RotatePageAction>()
            .onEach {
                // Each rotate tap is logged once, separately from the ScreenEvent branch that
                // handles the same action.
                EventLogger.trackEvent("Tap rotate page", emptyMap())
            }
            .asEffect(),
    )
}
