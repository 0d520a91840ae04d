/*
 * Validates arguments, indexes and state by throwing the matching exception with a formatted
 * message. It also applies a padding from a view's height once that view has been laid out.
 */
package app.support

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.camera.FinderOverlayView
import app.camera3.FinderLayoutChangeListener
import app.bramedex.ViewLayoutListener
import app.layout.PaddingTarget
import app.text.StringConcat

/**
 * This is called only after a range check has failed, so the last branch assumes position exceeds
 * size. A negative size throws IllegalArgumentException instead of yielding a message.
 */
fun formatPositionError(position: Int, size: Int, desc: String): String = when {
    position < 0 -> // index < 0
        MessageFormatter.format("%s (%s) must not be negative", desc, position)
    size < 0 -> // size < 0
        throw IllegalArgumentException(StringConcat.concat(size, "negative size: "))
    else -> // index > size
        MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, position, size)
}

fun checkArgument(value: Long, template: String, condition: Boolean) {
    if (!condition) {
        val message = MessageFormatter.format(template, value)
        throw IllegalArgumentException(message)
    }

}

/**
 * Valid indexes run from 0 to size - 1, so index 3 with size 3 fails with the less-than-size
 * message.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        val message = when {
            index < 0 ->
                MessageFormatter.format("%s (%s) must not be negative", "index", index)
            else -> {
                if (size < 0)
                    throw IllegalArgumentException(StringConcat.concat(size, "negative size: "))
                MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
            }
        }
        throw IndexOutOfBoundsException(message)
    }
}

fun checkNotNull(reference: Any?, message: String) {
    if (reference == null) {
        throw NullPointerException(message)
    }
}

/**
 * Unlike element indexes, index may equal size, so index 3 with size 3 passes.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) throw IndexOutOfBoundsException(formatPositionError(index, size, "index"))
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        // Start is reported first. For example, start 5, end 3 and size 10 are all in range, so
        // the message says end is less than start.
        val message = when {
            start < 0 || start > size ->
                formatPositionError(start, size, "start index")
            end < 0 || end > size ->
                formatPositionError(end, size, "end index")
            else ->
                MessageFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
        }
        throw IndexOutOfBoundsException(message)
    }
}

fun checkState(message: String, condition: Boolean) {
    if (!condition) {
        throw IllegalStateException(message)
    }
}

/**
 * If layout is pending, the listener applies the padding later. Otherwise the current height is
 * applied at once.
 */
fun PaddingTarget.notifyWhenLaidOut(view: View) {
    if (!view.isLaidOut || view.isLayoutRequested) {
        view.addOnLayoutChangeListener(ViewLayoutListener(this, 2))
    } else {
        updatePadding(null, view.height, null, null)
    }
}
