/*
 * Produces a new bitmap from an input bitmap, clipped to a rounded rectangle whose four corner
 * radii can differ. The constructor validates the radii and builds a cache key from them, and
 * equals and hashCode compare the same four values. The transform step first settles the output
 * size from the requested size. It then draws the input through a centred, scaled BitmapShader
 * into a rounded path that covers the whole output, so pixels outside the corners stay
 * transparent.
 */
package ui.image

import R6.p_2
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import app.imagesize.a_2
import app.imagesize.h_2
import app.imagesize.i_2
import kotlin.math.roundToInt

/** A [Transformation] that clips the image in the shape of a rounded rect. */
class RoundedCornersTransformation : Transformation {

    val topLeftRadius: Float
    val topRightRadius: Float
    val bottomLeftRadius: Float
    val bottomRightRadius: Float

    /**
     * Holds the class name and the radii in order. For example, radii 8, 8, 0, 0 give a key ending
     * in "-8.0,8.0,0.0,0.0".
     */
    override val cacheKey: String

    /**
     * Compares exactly the fields that make up cacheKey, so equal instances also share a key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            this.topLeftRadius == other.topLeftRadius &&
            this.topRightRadius == other.topRightRadius &&
            this.bottomLeftRadius == other.bottomLeftRadius &&
            this.bottomRightRadius == other.bottomRightRadius
    }

    /**
     * Combines the same four radii as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        return result
    }

    /**
     * @param topLeftRadius The radius of the top left corner in pixels.
     * @param topRightRadius The radius of the top right corner in pixels.
     * @param bottomLeftRadius The radius of the bottom left corner in pixels.
     * @param bottomRightRadius The radius of the bottom right corner in pixels.
     */
    constructor(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float,
    ) {
        // Zero gives a square corner. A negative value or NaN fails this check and throws
        // IllegalArgumentException before any field is set.
        require(
            topLeftRadius >= 0 &&
                topRightRadius >= 0 &&
                bottomLeftRadius >= 0 &&
                bottomRightRadius >= 0,
        ) {
            "All radii must be >= 0."
        }

        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        cacheKey = "${RoundedCornersTransformation::class.java.name}-" +
            "$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"
    }

    /**
     * The input is only read through the shader, and the result is always a newly created bitmap.
     */
    override suspend fun transform(input: Bitmap, size: i_2): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // i_2.c keeps the input's own size, and two a_2 sides are used as given. Otherwise both
        // sides are the input's sides times the factor that p_2.a returns: a 200x100 input with
        // factor 0.5 gives 100x50.
        val (width, height) = if (size == i_2.c) {
            input.width to input.height
        } else {
            val width = size.a
            val height = size.b
            if (width is a_2 && height is a_2) {
                width.a to height.a
            } else {
                // Int.MIN_VALUE stands for a side that is not given in pixels.
                val scale = p_2.a(
                    input.width, input.height,
                    (size.a as? a_2)?.a ?: Int.MIN_VALUE,
                    (height as? a_2)?.a ?: Int.MIN_VALUE,
                    h_2.FILL,
                )
                (input.width * scale).roundToInt() to (scale * input.height).roundToInt()
            }
        }

        // Falls back to ARGB_8888 when the input reports no config.
        val output = Bitmap.createBitmap(width, height, input.config ?: Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        val clearColor = android.graphics.Color.TRANSPARENT
        // Clears every pixel so that anything outside the path stays transparent.
        canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()
        // Recomputed against the final output size, so the case with two given sides is scaled as
        // well.
        val scale = p_2.a(
            input.width, input.height, width, height, h_2.FILL,
        ).toFloat()
        // Centres the scaled image. For example, an output 100 wide, an input 200 wide and a scale
        // of 0.6 give dx = (100 - 120) / 2 = -10, which crops 10 pixels on each side.
        val dx = (width - input.width * scale) / 2
        val dy = (height - input.height * scale) / 2
        matrix.setTranslate(dx, dy)
        // preScale applies the scale before the translation, so dx and dy are in output pixels.
        matrix.preScale(scale, scale)

        // CLAMP stretches the edge pixels wherever the scaled image does not cover the output.
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            .apply { setLocalMatrix(matrix) }

        canvas.drawPath(
            Path().apply {
                // The array holds x,y radius pairs clockwise from top-left. Equal x and y make
                // each corner circular, and the rect spans the whole canvas.
                addRoundRect(
                    RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
                    floatArrayOf(
                        this@RoundedCornersTransformation.topLeftRadius,
                        this@RoundedCornersTransformation.topLeftRadius,
                        this@RoundedCornersTransformation.topRightRadius,
                        this@RoundedCornersTransformation.topRightRadius,
                        this@RoundedCornersTransformation.bottomRightRadius,
                        this@RoundedCornersTransformation.bottomRightRadius,
                        this@RoundedCornersTransformation.bottomLeftRadius,
                        this@RoundedCornersTransformation.bottomLeftRadius,
                    ),
                    Path.Direction.CW,
                )
            },
            paint,
        )
        // Returns the new bitmap and leaves the input untouched.
        return output
    }
}
