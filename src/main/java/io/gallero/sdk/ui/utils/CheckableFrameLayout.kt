/*
 * A FrameLayout that keeps a checked flag, shows it to its drawables as state_checked, and pushes
 * each change down to every Checkable view nested anywhere inside it. setChecked stores the flag,
 * walks the child tree, then refreshes drawable state so that onCreateDrawableState runs again
 * with the new flag.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout

class CheckableFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Checkable {
    private var mChecked: Boolean = false

    override fun isChecked(): Boolean = mChecked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (mChecked) {
            // Asks for one extra slot so that state_checked can be merged into the array the
            // superclass returns.
            val arrayInt = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(arrayInt, CHECKED_STATE_SET)
            return arrayInt
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun setChecked(checked: Boolean) {
        mChecked = checked
        setChildrenChecked(this, checked)

        // refreshDrawableState makes onCreateDrawableState run again, and invalidate redraws the
        // view with the resulting state.
        destroyDrawingCache()
        refreshDrawableState()
        invalidate()
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    private companion object {
        val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        // Propagates the checked state to every checkable descendant.
        fun setChildrenChecked(vg: ViewGroup, checked: Boolean) {
            for (i in 0 until vg.childCount) {
                val v: View = vg.getChildAt(i)
                if (v is Checkable) {
                    (v as Checkable).setChecked(checked)
                }
                if (v is ViewGroup) {
                    setChildrenChecked(v, checked)
                }
            }
        }
    }
}
