package io.gallero.pdf.model

/**
 * The default config uses FIT_IN. Parcels carry the constant name, so renaming a constant breaks
 * reading it back.
 */
public enum class PageFit(public val index: Int) {
    /** Fit PDF page into the output page. Keep aspect ratio. */
    FIT_IN(0),
    /** Fill up the PDF page to output page. Keep aspect ratio. */
    FILL_IN(1),
    /** Stretch (non-uniform scale) PDF page to the size of the output page. */
    STRETCH(2),
    /** Do not scale PDF page */
    NONE(3),
}
