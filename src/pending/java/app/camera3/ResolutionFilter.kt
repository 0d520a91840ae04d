/*
 * Filters a list of output sizes against the size held by resolutionLimit and returns a new list
 * in input order, leaving the input unchanged; mode 0 also keeps only square sizes.
 */
package app.camera3

import android.util.Size
import app.resolution.ResolutionLimit

class ResolutionFilter(
    val resolutionLimit: ResolutionLimit,
    val mode: Int,
) {

    fun filterSizes(sizes: ArrayList<Size>): ArrayList<Size> {
        when (mode) {
            0 -> {
                // Only square sizes within the limit
                val maxResolution = java.util.ArrayList<Size>()
                val size = resolutionLimit.size
                val squareSizes = java.util.ArrayList<Size>()
                // With a 1080x1080 limit and input 720x720, 960x720, 1440x1440, this branch
                // returns only 720x720, while the other branch returns 720x720 and 960x720; an
                // empty input gives an empty list.
                for (outputSize in sizes) {
                    if (outputSize.width == outputSize.height) {
                        squareSizes.add(outputSize)
                    }
                }
                for (squareSize in squareSizes) {
                    if (squareSize.width <= size.width && squareSize.height <= size.width) {
                        maxResolution.add(squareSize)
                    }
                }
                return maxResolution
            }

            else -> {
                val maxResolution = java.util.ArrayList<Size>()
                val size = resolutionLimit.size
                for (outputSize in sizes) {
                    if (outputSize.width <= size.width && outputSize.height <= size.width) {
                        maxResolution.add(outputSize)
                    }
                }
                return maxResolution
            }
        }
    }
}
