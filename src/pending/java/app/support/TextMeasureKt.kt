/*
 * Holds serializer-driven helpers for navigation routes and a text measurer. computeHash and
 * buildRoute read a serializer's descriptor, one folding names into a hash, the other turning a
 * route object into a path string; measureText splits a range at MetricAffectingSpan boundaries,
 * measures each piece with a span-adjusted paint and lays the pieces side by side.
 */
package app.support

import android.graphics.Rect
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import app.camera.pipeline.RouteArg
import app.navigation.ArgumentBuilder
import app.routes.NavType
import app.shared.SerializerLookup
import app.text.TextBoundsCompat
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.KSerializer

/**
 * Folds names in order as result = 31 * result + name hash, with Int overflow wrapping; one
 * element gives 31 * serialName hash + element hash, so renaming or reordering elements changes
 * it.
 */
fun KSerializer<*>.computeHash(): Int {
    var result = descriptor.serialName.hashCode()
    repeat(descriptor.elementsCount) { index ->
        result = 31 * result + descriptor.getElementName(index).hashCode()
    }
    return result
}

fun buildRoute(route: Any, typeMap: LinkedHashMap<String, NavType<*>>): String {
    val serializer = SerializerLookup.serializerOf(route::class)
    val arguments = ArgumentBuilder(serializer, typeMap)(route)
    val routeArgBuilder = RouteArg().apply {
        pathArgs = ""
        queryArgs = ""
        this.serializer = serializer
        path = serializer.descriptor.serialName
    }
    val addArguments = { index: Int, name: String, type: NavType<*> ->
        routeArgBuilder.appendArgument(arguments, index, name, type)
    }
    for (index in 0 until serializer.descriptor.elementsCount) {
        val name = serializer.descriptor.getElementName(index)
        // Every element needs a typeMap entry under its name, or an IllegalStateException stops
        // the build.
        val type = typeMap[name] ?: error("Cannot locate NavType for argument [$name]")
        addArguments(index, name, type)
    }
    return routeArgBuilder.path + routeArgBuilder.pathArgs + routeArgBuilder.queryArgs
}

fun measureText(start: Int, end: Int, paint: TextPaint, spanned: CharSequence): Rect {
    if (spanned is Spanned) {
        // Searching from start - 1 lets a boundary exactly at start count; the split path runs
        // when a boundary falls inside the range or a span covers it.
        val nextSpan = spanned.nextSpanTransition(start - 1, end, MetricAffectingSpan::class.java)
        if (nextSpan != end || spanned.getSpans(start, end, MetricAffectingSpan::class.java).isNotEmpty()) {
            val totalBounds = Rect()
            val currentBounds = Rect()
            val tempPaint = TextPaint()

            var currentStart = start
            while (currentStart < end) {
                val currentEnd = spanned.nextSpanTransition(currentStart, end, MetricAffectingSpan::class.java)
                val spans = spanned.getSpans(currentStart, currentEnd, MetricAffectingSpan::class.java)

                tempPaint.set(paint)
                for (span in spans) {
                    // Zero-length spans are skipped, so they leave the paint unchanged.
                    if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                        span.updateMeasureState(tempPaint)
                    }
                }

                // Measure text for the current segment
                if (Build.VERSION.SDK_INT >= 29) {
                    TextBoundsCompat.getTextBounds(tempPaint, spanned, currentStart, currentEnd, currentBounds)
                } else {
                    tempPaint.getTextBounds(spanned.toString(), currentStart, currentEnd, currentBounds)
                }

                // Adjust total bounds
                totalBounds.right += currentBounds.width()
                // Widths 10 and 20 give right 30, while top and bottom take the extremes, starting
                // from the empty rect's 0.
                totalBounds.top = min(totalBounds.top, currentBounds.top)
                totalBounds.bottom = max(totalBounds.bottom, currentBounds.bottom)

                currentStart = currentEnd
            }

            return totalBounds
        }
    }

    // If there are no metric-affecting spans in the measured range,
    // measure the range as one segment
    val segmentBounds = Rect()
    if (Build.VERSION.SDK_INT >= 29) {
        TextBoundsCompat.getTextBounds(paint, spanned, start, end, segmentBounds)
    } else {
        paint.getTextBounds(spanned.toString(), start, end, segmentBounds)
    }
    return segmentBounds
}
