/*
 * An image button that tints its image with a ColorStateList read from its styled attributes. It
 * applies the color matching the current drawable state as a color filter, falling back to
 * transparent.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.quarinix.scanner.R

open class TintableImageButton(context: Context, attrs: AttributeSet) : AppCompatImageButton(context, attrs) {
    var tint: ColorStateList? = null // Colors used to tint this button's image.

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageButton, 0, 0)

        try {
            tint = a.getColorStateList(0)

            // A non-stateful list is applied once here. Stateful lists are applied by
            // drawableStateChanged each time the state changes.
            if (tint != null && !tint!!.isStateful) {
                tint?.let {
                    setColorFilter(it.getColorForState(drawableState, Color.TRANSPARENT))
                }
            }
        } finally {
            a.recycle()
        }
    }

    final override fun drawableStateChanged() {
        super.drawableStateChanged()

        tint?.let {
            if (!it.isStateful) return
            setColorFilter(it.getColorForState(drawableState, Color.TRANSPARENT))
        }
    }

    /**
     * A new tint takes effect at once. Passing null stores null but leaves the current filter in
     * place.
     */
    fun setColorFilter(tint: ColorStateList?) {
        this.tint = tint
        tint?.let {
            setColorFilter(it.getColorForState(drawableState, Color.TRANSPARENT))
        }
    }
}
