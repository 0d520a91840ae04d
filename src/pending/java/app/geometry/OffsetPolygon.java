package app.geometry;

/**
 * Immutable holder of four packed offset values forming a quadrilateral.
 */
public final class OffsetPolygon {

    /**
     * Field order is the corner order that equals, hashCode and toString all follow: top-left,
     * top-right, bottom-right, bottom-left.
     */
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
        return e1.c_2.c(topLeft, o.topLeft) &&
               e1.c_2.c(topRight, o.topRight) &&
               e1.c_2.c(bottomRight, o.bottomRight) &&
               e1.c_2.c(bottomLeft, o.bottomLeft);
    }

    @Override
    public int hashCode() {
        // Folds the corners in the same order as equals with multiplier 31, so equal polygons hash
        // alike.
        int h = e1.c_2.g(topLeft);
        h = h * 31 + e1.c_2.g(topRight);
        h = h * 31 + e1.c_2.g(bottomRight);
        h = h * 31 + e1.c_2.g(bottomLeft);
        return h;
    }

    @Override
    public String toString() {
        return "OffsetPolygon(topLeft=" + e1.c_2.l(topLeft) +
               ", topRight=" + e1.c_2.l(topRight) +
               ", bottomRight=" + e1.c_2.l(bottomRight) +
               ", bottomLeft=" + e1.c_2.l(bottomLeft) +
               ")";
    }
}
