package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The cancel button of the SDK's screens: a text button (the platform's "Cancel" until a title is
 * set) that an icon can replace.
 */
class CancelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val textView = TextView(context).apply { setText(android.R.string.cancel) }
    private val imageView = ImageView(context).apply { visibility = View.GONE }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        textView.gravity = android.view.Gravity.CENTER_VERTICAL
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setAllCaps(allCaps: Boolean) = textView.setAllCaps(allCaps)

    /** Shows the icon in place of the text. */
    fun setImageDrawableResource(resId: Int) {
        imageView.setImageResource(resId)
        imageView.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    /** The text follows the state list; the icon takes the active colour. */
    fun setColors(colors: ColorStateList, activeColor: Int) {
        textView.setTextColor(colors)
        imageView.setColorFilter(activeColor)
    }
}
