/*
 * Immutable value holding a page's four corner points as eight floats, with value-based equals,
 * hashCode and toString. equals compares each coordinate with Float.compare, and hashCode mixes
 * each coordinate's floatToIntBits. Both therefore treat NaN as equal to NaN and 0.0 as different
 * from -0.0, which keeps equal objects on equal hashes. PageQueryCallable builds one from each
 * page row's corner columns.
 */
package app.page;


public final class PagePolygon {
    public final float topLeftX;
    public final float topLeftY;
    public final float topRightX;
    public final float topRightY;
    public final float bottomRightX;
    public final float bottomRightY;
    public final float bottomLeftX;
    public final float bottomLeftY;

    public PagePolygon(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.topRightX = topRightX;
        this.topRightY = topRightY;
        this.bottomRightX = bottomRightX;
        this.bottomRightY = bottomRightY;
        this.bottomLeftX = bottomLeftX;
        this.bottomLeftY = bottomLeftY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PagePolygon)) {
            return false;
        }
        PagePolygon pagePolygon = (PagePolygon) obj;
        if (Float.compare(this.topLeftX, pagePolygon.topLeftX) != 0 || Float.compare(this.topLeftY, pagePolygon.topLeftY) != 0 || Float.compare(this.topRightX, pagePolygon.topRightX) != 0 || Float.compare(this.topRightY, pagePolygon.topRightY) != 0 || Float.compare(this.bottomRightX, pagePolygon.bottomRightX) != 0 || Float.compare(this.bottomRightY, pagePolygon.bottomRightY) != 0 || Float.compare(this.bottomLeftX, pagePolygon.bottomLeftX) != 0 || Float.compare(this.bottomLeftY, pagePolygon.bottomLeftY) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the eight bit patterns in field order as h = (h + bits) * 31, starting from
        // topLeftX's bits * 31 and adding bottomLeftY's bits last without a multiply. For example,
        // topLeftX bits 1 and topLeftY bits 2 give (31 + 2) * 31 = 1023 after the first step; int
        // overflow simply wraps.
        return Float.floatToIntBits(this.bottomLeftY) + hashStep(hashStep(hashStep(hashStep(hashStep(hashStep(Float.floatToIntBits(this.topLeftX) * 31, this.topLeftY, 31), this.topRightX, 31), this.topRightY, 31), this.bottomRightX, 31), this.bottomRightY, 31), this.bottomLeftX, 31);
    }

    @Override
    public final String toString() {
        // Produces text such as "PagePolygonEntity(topLeftX=0.0, topLeftY=0.0, ...,
        // bottomLeftY=1.0)", with the coordinates in field order.
        StringBuilder sb = new StringBuilder("PagePolygonEntity(topLeftX=");
        sb.append(this.topLeftX);
        sb.append(", topLeftY=");
        sb.append(this.topLeftY);
        sb.append(", topRightX=");
        sb.append(this.topRightX);
        sb.append(", topRightY=");
        sb.append(this.topRightY);
        sb.append(", bottomRightX=");
        sb.append(this.bottomRightX);
        sb.append(", bottomRightY=");
        sb.append(this.bottomRightY);
        sb.append(", bottomLeftX=");
        sb.append(this.bottomLeftX);
        sb.append(", bottomLeftY=");
        return appendLast(sb, this.bottomLeftY, ')');
    }

    // One step of the data-class hash: (hash + the float's bits) * multiplier.
    private static int hashStep(int hash, float value, int multiplier) {
        return (hash + Float.floatToIntBits(value)) * multiplier;
    }

    /**
     * Appends the final coordinate and the closing character, then returns the builder's
     * accumulated text.
     */
    private static String appendLast(StringBuilder sb, float value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
