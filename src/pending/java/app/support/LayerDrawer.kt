// Cut from NodeDrawer.kt: Compose's layer drawing (GraphicsLayer internals under invented names);
// androidx.compose.ui.graphics.layer.drawLayer does this work.
package app.support

import android.graphics.Canvas
import app.collection.ObjectSet
import app.drawing.DrawingScope
import app.graphics.CanvasInterop
import app.graphics.GraphicsFactory
import app.graphics.OutlineGeneric
import app.graphics.OutlineRectangle
import app.graphics.OutlineRounded
import app.layer.Layer
import app.parameters.ParametersHolder
import kotlin.collections.A_2

/**
 * Draws one cached Layer into a DrawingScope: a released layer is skipped, content is recorded if
 * missing, canvas state is set around the renderer's draw, the layer is tracked as a dependency of
 * the enclosing layer, then each state change is undone in reverse.
 */
object LayerDrawer {
    @JvmStatic
    fun drawNode(scope: DrawingScope, cacheFrame: Layer) {
        val drawContext = scope.drawContext()
        val drawScope = drawContext.canvas()
        val parentNode = drawContext.layer as Layer?

        if (cacheFrame.isReleased) return
        cacheFrame.prepareToDraw()

        val cachedPaint = cacheFrame.renderer

        // Record the content first if nothing has been recorded yet; a failed recording is ignored.
        if (!cachedPaint.hasDisplayList()) {
            try {
                cacheFrame.record()
            } catch (e: Throwable) {
            }
        }

        // The renderer's elevation decides Z: above zero enables it here and disables it after
        // drawing.
        val alpha = cachedPaint.elevation()
        val hasAlpha = alpha > 0.0f
        if (hasAlpha) {
            drawScope.enableZ()
        }

        val canvas: Canvas = CanvasInterop.nativeCanvas(drawScope)
        // Save, offscreen layer, translation, matrix and clip happen only on a canvas that is not
        // hardware accelerated; otherwise the renderer draws with no extra canvas state.
        val needsLayer = !canvas.isHardwareAccelerated

        if (needsLayer) {
            canvas.save()
            // Offset and size are packed as two ints in one long.
            val cacheOffset = cacheFrame.topLeft
            // High 32 bits hold x and low 32 bits y: topLeft (10 shl 32) or 20 with size (100 shl
            // 32) or 50 gives the rect 10, 20, 110, 70.
            val left = (cacheOffset shr 32).toInt().toFloat()
            val top = (cacheOffset and 0xFFFFFFFFL).toInt().toFloat()
            val cacheSize = cacheFrame.size
            val right = left + (cacheSize shr 32).toInt()
            val bottom = top + (cacheSize and 0xFFFFFFFFL).toInt()

            val alpha = cachedPaint.alpha()
            val blendMode = cachedPaint.blendMode()
            // An offscreen layer over that rect is used when alpha is below 1 or either constant
            // check holds; alpha 0.5 always takes the saveLayer branch.
            val needsSaveLayer = alpha < 1.0f || !GraphicsFactory.blendModeEquals(blendMode, 3) ||
                LayerStrategies.matches(cachedPaint.compositingStrategy(), 1)

            // The plain save keeps the save count equal to the saveLayer branch, so the two final
            // restores stay balanced.
            if (!needsSaveLayer) {
                canvas.save()
            } else {
                // The paint is made once per layer and reused; alpha and blend mode are reset on
                // each draw and any colour filter is cleared.
                var frameCachePaint = cacheFrame.paint
                if (frameCachePaint == null) {
                    frameCachePaint = GraphicsFactory.newPaint()
                    cacheFrame.paint = frameCachePaint
                }
                frameCachePaint.setAlpha(alpha)
                frameCachePaint.setBlendMode(blendMode)
                frameCachePaint.setColorFilter(null)
                canvas.saveLayer(left, top, right, bottom, frameCachePaint.nativePaint)
            }

            // Translating before concat makes the layer matrix act with the layer's top-left as
            // origin.
            canvas.translate(left, top)
            canvas.concat(cachedPaint.calculateMatrix())

        }

        val needsClip = needsLayer && cacheFrame.clip
        if (needsClip) {
            drawScope.save()
            val cacheOutline = cacheFrame.outline()
            when (cacheOutline) {
                is OutlineRounded -> {
                    var path = cacheFrame.clipPath
                    if (path != null) {
                        path.reset()
                    } else {
                        path = GraphicsFactory.newPath()
                        cacheFrame.clipPath = path
                    }
                    com.google.android.gms.internal.measurement.B1_2.f(path, cacheOutline.roundRect)
                    drawScope.clipPath(path, 1)
                }
                is OutlineRectangle -> {
                    drawScope.clipRect(cacheOutline.bounds(), 1)
                }
                is OutlineGeneric -> {
                    drawScope.clipPath(cacheOutline.path, 1)
                }
            }
        }

        // Register this layer as a dependency of the parent layer.
        if (parentNode != null) {
            val parentObserver = parentNode.dependencyTracker
            if (!parentObserver.isTracking) throw IllegalArgumentException("Only add dependencies during a tracking")
            // Dependencies sit in a single slot until a second arrives: A fills the slot, then B
            // builds the set {A, B} and clears the slot, and C joins that set.
            val dependencySet = parentObserver.dependencies as ObjectSet?
            if (dependencySet != null) {
                dependencySet.add(cacheFrame)
            } else {
                val oldDep = parentObserver.dependency as Layer?
                if (oldDep != null) {
                    val newSet = ObjectSet()
                    newSet.add(oldDep)
                    newSet.add(cacheFrame)
                    parentObserver.dependencies = newSet
                    parentObserver.dependency = null
                } else {
                    parentObserver.dependency = cacheFrame
                }
            }

            // A layer found among the old dependencies, in the set or the single slot, is taken
            // out and not counted; any other layer raises parentUsageCount by one.
            val exclude = parentObserver.oldDependencies as ObjectSet?
            val shouldAdd = if (exclude != null) {
                !exclude.remove(cacheFrame)
            } else if ((parentObserver.oldDependency as Layer?) !== cacheFrame) {
                true
            } else {
                parentObserver.oldDependency = null
                false
            }
            if (shouldAdd) {
                cacheFrame.parentUsageCount++
            }
        }
        // Draw the content of this node.
        cachedPaint.draw(drawScope)

        if (needsClip) {
            drawScope.restore()
        }
        if (hasAlpha) {
            drawScope.disableZ()
        }
        if (needsLayer) {
            // Two restores match the save before the rect math and the save or saveLayer after it.
            canvas.restore()
            canvas.restore()
        }
    }
}
