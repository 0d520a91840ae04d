/*
 * An image button whose checked flag appears as state_checked in its drawable state. The flag
 * survives instance-state save and restore through a SavedState that wraps the superclass state.
 * setChecked changes only this view, then refreshes and redraws it.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import app.savedstate.SavedState

class CheckableImageButton(context: Context, attrs: AttributeSet) : TintableImageButton(context, attrs), Checkable {

    private var mChecked: Boolean = false

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (mChecked) {
            // Reserves one extra slot in the state array for the merged state_checked entry.
            val arrayInt = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(arrayInt, CHECKED_STATE_SET)
            return arrayInt
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Any state that is not a SavedState goes straight to the superclass and leaves the
        // checked flag as it was.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // Assigning isChecked calls setChecked, so the restored flag also refreshes the drawable
        // state.
        isChecked = state.checked
    }

    override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()!!
        val savedState = SavedState(parcelable)
        savedState.checked = isChecked()
        return savedState
    }

    override fun setChecked(checked: Boolean) {
        mChecked = checked
        destroyDrawingCache()
        refreshDrawableState()
        invalidate()
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

}
