/*
 * Immutable settings holding only the contour detector type. They are built through Builder, whose
 * type defaults to ML_BASED unless useType changes it.
 */
package io.gallero.sdk.core.contourdetector

class ContourDetectorSettings private constructor(
    val type: ContourDetector.Type
) {
    private constructor(builder: Builder) : this(builder.type)

    class Builder {
        var type: ContourDetector.Type = ContourDetector.Type.ML_BASED
            private set

        fun useType(type: ContourDetector.Type) = apply {
            this.type = type
        }

        fun build() = ContourDetectorSettings(this)
    }
}
