/*
 * Lists image resampling choices, each paired with a fixed integer index.
 */
package io.gallero.pdf.model

public enum class ResamplingMethod(public val index: Int) {
    NONE(0),
    NEAREST(1),
    LINEAR(2),
    CUBIC(3),
    LANCZOS4(4),
    AREA(5),
}
