/*
 * Holds four packed offsets as longs with value semantics: equality and hashing use the raw bits,
 * and toString unpacks each corner into its x and y floats.
 */
package app.geometry;

/**
 * Immutable holder of four packed offset values forming a quadrilateral.
 */
public final class OffsetPolygon {

    public final long topLeft;
    public final long topRight;
    public final long bottomRight;
    public final long bottomLeft;

    public OffsetPolygon(long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OffsetPolygon)) return false;
        OffsetPolygon o = (OffsetPolygon) other;
        // Compares raw bits, so a corner packed from -0.0f is unequal to one packed from 0.0f.
        return topLeft == o.topLeft &&
               topRight == o.topRight &&
               bottomRight == o.bottomRight &&
               bottomLeft == o.bottomLeft;
    }

    @Override
    public int hashCode() {
        // Folds the corners in field order with multiplier 31; topLeft 1 and the rest 0 gives 1,
        // 31, 961, then 29791.
        int h = Long.hashCode(topLeft);
        h = h * 31 + Long.hashCode(topRight);
        h = h * 31 + Long.hashCode(bottomRight);
        h = h * 31 + Long.hashCode(bottomLeft);
        return h;
    }

    @Override
    public String toString() {
        return "OffsetPolygon(topLeft=" + offsetString(topLeft) +
               ", topRight=" + offsetString(topRight) +
               ", bottomRight=" + offsetString(bottomRight) +
               ", bottomLeft=" + offsetString(bottomLeft) +
               ")";
    }

    /** A packed offset as Compose's Offset prints it: x in the high 32 bits, y in the low. */
    private static String offsetString(long packed) {
        // The shift moves x into the low half before the int cast, which keeps only 32 bits; an
        // offset packed from 1f and 2f prints Offset(1.0, 2.0).
        return "Offset(" + Float.intBitsToFloat((int) (packed >> 32)) + ", " + Float.intBitsToFloat((int) packed) + ")";
    }
}
