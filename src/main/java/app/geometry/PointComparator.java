/*
 * Orders elements by the y part of their packed offset, with each element converted through
 * PackedGeometry.offset before comparing.
 */
package app.geometry;

import app.marker.PackedGeometry;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Compares packed offsets by one coordinate; kinds 0 and 1 sort ascending,
 * all other kinds descending.
 */
public final class PointComparator implements Comparator {

    public final int kind;

    public PointComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            // Kinds 0 and 1 compare o1 against o2; for y values 3 and 5 this returns a negative
            // number, so the point with y 3 sorts first.
            case 0:
                return ComparisonsKt.compareValues(PackedGeometry.offsetY(PackedGeometry.offset(o1)),
                                                   PackedGeometry.offsetY(PackedGeometry.offset(o2)));
            case 1:
                return ComparisonsKt.compareValues(PackedGeometry.offsetY(PackedGeometry.offset(o1)),
                                                   PackedGeometry.offsetY(PackedGeometry.offset(o2)));
            // Swapping the operands reverses the order: with the same y values 3 and 5, kind 2 and
            // every other kind return a positive number, so y 5 comes first.
            case 2:
                return ComparisonsKt.compareValues(PackedGeometry.offsetY(PackedGeometry.offset(o2)),
                                                   PackedGeometry.offsetY(PackedGeometry.offset(o1)));
            default:
                return ComparisonsKt.compareValues(PackedGeometry.offsetY(PackedGeometry.offset(o2)),
                                                   PackedGeometry.offsetY(PackedGeometry.offset(o1)));
        }
    }
}
