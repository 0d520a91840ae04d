package io.gallero.pdf.model

/**
 * The default config uses AUTO. Parcels carry the constant name, not index.
 */
public enum class PageDirection(public val index: Int) {
    /** Portrait orientation */
    PORTRAIT(0),
    /** Landscape orientation */
    LANDSCAPE(1),
    /** Picks the orientation automatically. */
    AUTO(2),
}
