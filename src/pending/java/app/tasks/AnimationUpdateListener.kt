/*
 * Routes each ValueAnimator tick to one view, choosing the behaviour by the integer kind fixed at
 * construction and casting the untyped target to the type that kind expects. Most branches copy
 * the animator's current value into a property such as alpha or progress and then invalidate, so
 * the next draw picks it up. Kind 1 only invalidates the parent of a wrapped content view, and
 * every kind other than 0 to 4 rebuilds barcode polygon paths. A target of the wrong type fails
 * with a ClassCastException on the first tick.
 */
package app.tasks

import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.RectF
import android.view.View

import animation.AnimationTarget

import common.Logger

import drawing.AnimatedDrawingView

import flash.FlashOverlayView

import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.FadeAnimationView

import polygons.PolygonItem

import runnables.DeferredRunnable

import views.ViewWrapper

class AnimationUpdateListener : ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate; values 0 to 4 have their own cases, and any other
     * value, negatives included, falls to the polygon branch.
     */
    val kind: Int
    val target: Any?

    constructor(target: AnimationTarget, view: View) {
        // This constructor always picks kind 1, so the target is treated as an AnimationTarget.
        this.kind = 1
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onAnimationUpdate(animValue: ValueAnimator) {
        when (kind) {
            0 -> {
                val popup = target as DropdownIconDelegate
                // animatedValue is cast to Float, so this kind needs a float animator; an int
                // animator would throw here.
                popup.iconView.alpha = animValue.animatedValue as Float
            }

            1 -> {
                val stack = target as AnimationTarget
                val view = (stack.wrapper as ViewWrapper).contentView
                val parent = view.parent as View
                parent.invalidate()
            }

            2 -> {
                val flash = target as FlashOverlayView
                Logger.debug("ScreenFlashView", "animateToFullOpacity: value = ${animValue.animatedValue as Float}")
                flash.alpha = animValue.animatedValue as Float
            }

            3 -> {
                val fadeView = target as FadeAnimationView
                // Ticks that arrive while the view is not visible are dropped without a redraw.
                if (fadeView.visibility == View.VISIBLE) {
                    // Unlike the float branches, this kind needs an integer animator.
                    val index = animValue.animatedValue as Int
                    fadeView.a = index
                    fadeView.invalidate()
                }
            }

            4 -> {
                val arc = target as AnimatedDrawingView
                arc.progress = animValue.animatedValue as Float
                arc.invalidate(arc.dirtyBounds)
            }

            else -> {
                val view = target as BarcodePolygonsView
                if (view.visibility == View.VISIBLE) {
                    // points is a flat x,y array: entries 0 and 1 start the path, and each later
                    // pair adds a line. For example, 8 floats give a quadrilateral with 3 lineTo
                    // calls. An odd length reads past the end at coords[i + 1].
                    for (polygon in view.a as List<PolygonItem>) {
                        val path = polygon.path
                        // rewind drops the previous tick's segments, so the path is rebuilt from
                        // scratch on each tick.
                        path.rewind()
                        val coords = polygon.points
                        path.moveTo(coords[0], coords[1])
                        val pointsList = ArrayList<PointF>()
                        var i = 2
                        while (i < coords.size) {
                            pointsList.add(PointF(coords[i], coords[i + 1]))
                            path.lineTo(coords[i], coords[i + 1])
                            i += 2
                        }
                        // The start point is inserted at index 0 after the loop, so pointsList
                        // holds every vertex in order.
                        pointsList.add(0, PointF(coords[0], coords[1]))
                        path.close()
                        val bounds = RectF()
                        path.computeBounds(bounds, true)
                        val labelView = polygon.labelView
                        if (labelView != null) {
                            // The label update is posted to the label view's queue, so it runs
                            // after this tick returns; a polygon without a label view still gets
                            // its path rebuilt.
                            labelView.post(DeferredRunnable(labelView, bounds, view, pointsList, 9))
                        }
                    }
                    // One invalidate after the loop redraws all rebuilt polygons together.
                    view.invalidate()
                }
            }
        }
    }
}
