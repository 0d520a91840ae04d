package unnamed

import android.os.Parcel
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable

/** Parcels a list as its size followed by its items, which the caller writes from the iterator. */
object ParcelableListHelper {
    fun writeSizeAndIterator(list: List<*>, dest: Parcel): Iterator<*> {
        dest.writeInt(list.size)
        return list.iterator()
    }

    /**
     * ConstraintLayout's `linkTo` in the static default-argument form the compiled constraint
     * lambdas call: bit 2 of [mask] leaves the margin out (linkTo's own 0.dp), and the gone margin
     * is always left out; a given margin is in dp.
     */
    fun linkVertical(anchor: VerticalAnchorable, target: ConstraintLayoutBaseScope.VerticalAnchor, margin: Float, mask: Int) =
        anchor.linkTo(target, if (mask and 2 != 0) 0.dp else margin.dp)

    fun linkVertical(anchor: VerticalAnchorable, target: ConstraintLayoutBaseScope.VerticalAnchor, margin: Dp, mask: Int) =
        linkVertical(anchor, target, margin.value, mask)

    fun linkHorizontal(anchor: HorizontalAnchorable, target: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Float, mask: Int) =
        anchor.linkTo(target, if (mask and 2 != 0) 0.dp else margin.dp)

    fun linkHorizontal(anchor: HorizontalAnchorable, target: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Int, mask: Int) =
        linkHorizontal(anchor, target, margin.toFloat(), mask)
}
