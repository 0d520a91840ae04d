/*
 * Maps lines from unit coordinates into the helper's rectangle as left + x * width and top + y *
 * height. For example, left 10, width 200 and x 0.5 give 110.
 */
package polygon

import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.view.PolygonViewHelper

class ScaledPolygonHelper : PolygonViewHelper() {
    fun scaleLines(lines: java.util.ArrayList<Line2D>): java.util.ArrayList<Line2D> {
        val newLines = java.util.ArrayList<Line2D>()
        // Points are changed in place, so the returned list holds the same Line2D objects as the
        // input.
        for (line in lines) {
            line.start.x = left + line.start.x * width
            line.start.y = top + line.start.y * height
            line.end.x = left + line.end.x * width
            line.end.y = top + line.end.y * height
            newLines.add(line)
        }
        return newLines
    }
}
