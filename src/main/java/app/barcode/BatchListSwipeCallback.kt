/*
 * Lets list rows be swiped left or right without reordering. Only the row's container moves, and
 * it is lifted above its siblings while dragged. onSwiped does nothing, so this callback only
 * draws the gesture, and clearView restores the saved elevation and position once the gesture
 * ends.
 */
package app.barcode

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.R
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView

internal class BatchListSwipeCallback(private val listView: BatchBarcodeListView) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val item = (viewHolder as BarcodeItemViewHolder).swipeableLayout
        if (isCurrentlyActive) {
            // The tag holds the elevation from before the drag, so the lift is worked out once per
            // gesture and not on every frame.
            var originalElevation = item.getTag(R.id.item_touch_helper_previous_elevation)
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(item)
                var z = 0.0f
                // Siblings at elevations 0, 2 and 4 give z = 4, so the row is raised to 5.
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    if (child !== item) {
                        val elevation = ViewCompat.getElevation(child)
                        if (elevation > z) {
                            z = elevation
                        }
                    }
                }
                // Lift the dragged item above all of its siblings
                ViewCompat.setElevation(item, 1.0f + z)
                item.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
            }
        }
        // Translation is set on every frame, whether the finger is down or the row is settling, so
        // the row follows the drag and then the release animation.
        item.translationX = dX
        item.translationY = dY
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val item = (viewHolder as BarcodeItemViewHolder).swipeableLayout
        val tag = item.getTag(R.id.item_touch_helper_previous_elevation)
        if (tag is Float) {
            ViewCompat.setElevation(item, tag)
        }
        // Clearing the tag lets the next drag store a fresh elevation.
        item.setTag(R.id.item_touch_helper_previous_elevation, null)
        item.translationX = 0.0f
        item.translationY = 0.0f
    }
}
