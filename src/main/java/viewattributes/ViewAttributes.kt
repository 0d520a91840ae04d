package viewattributes

import android.content.Context
import android.util.AttributeSet
import com.quarinix.scanner.R

/** The camera view's XML attributes: the id of its finder overlay, -1 when none is given. */
class ViewAttributes(context: Context, attrs: AttributeSet?) {
    val finderViewId: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.GalleroCameraView)
        finderViewId = array.getResourceId(R.styleable.GalleroCameraView_finder_view_id, -1)
        array.recycle()
    }
}
