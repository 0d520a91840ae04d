/*
 * Brings one barcode element's label up to date on the polygons view. It first refreshes the
 * element's text style from the appearance delegate. It then reuses the label stored for this
 * index or builds a tinted button, attaches the label to the view and records it on the element.
 * Next it sets the highlight flag and applies text, line count, visibility and colours.
 */
package app.barcode.ui

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import kotlinx.coroutines.CoroutineScope

internal class BarcodeLabelUpdater(
    private val view: BarcodePolygonsView,
    private val element: BarcodeElement,
    private val index: Int
) {
    fun update(scope: CoroutineScope) {
        val newStyle = view.barcodeAppearanceDelegate.getTextViewStyle(view.e, element.barcodeItem)
        // A null style from the delegate keeps the element's current style.
        if (newStyle != null) {
            element.textStyle = newStyle
        }
        // Reuses the label already created at this index; a new one is built only when none
        // exists.
        var label: View? = view.b.getOrNull(index)
        if (label == null) {
            val labelFactory = view.B0
            label = if (labelFactory != null) {
                val owner = (labelFactory as m3.d).b as BarcodePolygonsView
                val button = Button(owner.context)
                button.maxWidth = button.resources.getDimension(2131165266).toInt()
                button.ellipsize = TextUtils.TruncateAt.END
                button.backgroundTintList = ColorStateList.valueOf(owner.e.textContainerColor)
                val drawable = S6.e0.a(button.context, 2131231304)
                drawable?.setTint(owner.e.textColor)
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                button.setTextColor(owner.e.textColor)
                button
            } else {
                // Without a factory no label is created, and the element keeps whatever view it
                // had.
                null
            }
            if (label != null) {
                label.setOnClickListener(Df.a(view, 2, label))
            }
            label?.let { view.b.add(it) }
        }

        if (label != null) {
            // Both dimensions of the layout params are -2, which is WRAP_CONTENT.
            view.addView(label, FrameLayout.LayoutParams(-2, -2))
            element.view = label
        }

        // Without a binder or a label, the highlight flag and the text are left as they were.
        if (view.barcodeItemViewBinder == null || element.view == null) {
            return
        }

        val result = view.barcodeHighlightDelegate
        val item = element.barcodeItem
        element.highlighted = if (result != null) {
            R4.e.b(((result as P8.c).b as Af.n).f.value as List<*>, item)
        } else {
            // With no highlight delegate, the element is never highlighted.
            false
        }

        val v = element.view ?: return
        val style = element.textStyle
        // Only TextView labels are styled; the buttons built above qualify, since Button extends
        // TextView.
        if (v is TextView) {
            val textView = v
            // HIDDEN hides the label and clears its text. SINGLE_LINE allows one line, while
            // MULTI_LINE allows two, with the format name on the first line.
            textView.visibility = when (style.textFormat) {
                OverlayTextFormat.HIDDEN -> View.GONE
                else -> View.VISIBLE
            }
            textView.maxLines = when (style.textFormat) {
                OverlayTextFormat.SINGLE_LINE -> 1
                else -> 2
            }
            textView.text = when (style.textFormat) {
                OverlayTextFormat.HIDDEN -> ""
                OverlayTextFormat.SINGLE_LINE -> item.a()

                OverlayTextFormat.MULTI_LINE
                -> "${item.e.name.replace("_", " ")}\n${item.a()}"

            }
            // The highlight flag chooses between the normal and highlighted colours for both the
            // text and its container.
            textView.setTextColor(if (element.highlighted) style.textHighlightedColor else style.textColor)
            textView.backgroundTintList = ColorStateList.valueOf(
                if (element.highlighted) style.textContainerHighlightedColor else style.textContainerColor
            )
        }
    }
}
