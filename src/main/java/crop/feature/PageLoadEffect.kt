/*
 * Reads one page through the actor's pageGateway and pushes the resulting actions into a
 * caller-supplied FlowCollector. CropScreenActor invokes it inside a flow builder after AfterInit.
 */
package crop.feature

import app.crop2.CropRotatedPolygonAction
import app.crop2.SelectPageAction
import com.quarinix.domain.document.page.LayeredPage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.FlowCollector

// Emits the page's crop polygon and rotation, then the page itself when it exists
class PageLoadEffect(
    private val actor: CropScreenActor
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        val id = actor.params.pageId

        val page = actor.pageGateway.getPage(id)
        // A missing page falls back to the full polygon and zero rotation, so the polygon action
        // is emitted unconditionally.
        val polygon = page?.cropPolygon ?: PolygonHelper.getFullPolygon()
        val rotation = page?.rotationTimesClockwise ?: 0
        collector.emit(
            CropRotatedPolygonAction(
                polygon = polygon,
                rotationTimesClockwise = rotation,
            )
        )

        val layeredPage = page?.let(::LayeredPage)
        layeredPage?.let {
            collector.emit(
                SelectPageAction(
                    page = it
                )
            )
        }
    }
}
