/*
 * Holds one immutable placement rectangle (position, size and rotation) that
 * SettledSignatureQueryCallable fills from the x, y, width, height and angle columns of a settled
 * signature row.
 */
package app.signature.db;

public final class LayoutEntity {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float angle;

    public LayoutEntity(float x, float y, float width, float height, float angle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    /**
     * Compares each float with Float.compare rather than ==, so two NaN values count as equal and
     * 0.0f differs from -0.0f.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LayoutEntity)) return false;
        LayoutEntity layout = (LayoutEntity) o;
        if (Float.compare(x, layout.x) != 0) return false;
        if (Float.compare(y, layout.y) != 0) return false;
        if (Float.compare(width, layout.width) != 0) return false;
        if (Float.compare(height, layout.height) != 0) return false;
        return Float.compare(angle, layout.angle) == 0;
    }

    /**
     * floatToIntBits agrees with Float.compare on NaN and signed zero, so layouts that equals
     * accepts always hash alike.
     */
    @Override
    public final int hashCode() {
        int result = Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(width);
        result = 31 * result + Float.floatToIntBits(height);
        return 31 * result + Float.floatToIntBits(angle);
    }

    @Override
    public final String toString() {
        return "LayoutEntity(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", angle=" + angle + ')';
    }

}
