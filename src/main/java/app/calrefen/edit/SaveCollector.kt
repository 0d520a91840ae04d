/*
 * Wraps each page in a Save event and sends it through the model's event channel.
 */
package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import app.zenlavel.Page as Page2

class SaveCollector(val viewModel: PolygonEditor) : suspend (Page2) -> Unit {

    override suspend fun invoke(page: Page2) {
        viewModel.eventChannel.send(Save(page))
    }
}
