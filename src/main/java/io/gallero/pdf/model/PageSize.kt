package io.gallero.pdf.model

/**
 * The index values are explicit, so reordering constants does not change them. Parcels store the
 * name instead.
 */
public enum class PageSize(public val index: Int) {
    LETTER(0),
    LEGAL(1),
    A3(2),
    A4(3),
    A5(4),
    B4(5),
    B5(6),
    EXECUTIVE(7),
    /** 4x6 inches */
    US4x6(8),
    /** 4x8 inches */
    US4x8(9),
    /** 5x7 inches */
    US5x7(10),
    COMM10(11),
    /** User defined custom size */
    CUSTOM(12),
}
