package app.geometry;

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
            case 0:
                return ComparisonsKt.compareValues(e1.c_2.f(((e1.c_2) o1).a),
                                                   e1.c_2.f(((e1.c_2) o2).a));
            case 1:
                return ComparisonsKt.compareValues(e1.c_2.f(((e1.c_2) o1).a),
                                                   e1.c_2.f(((e1.c_2) o2).a));
            case 2:
                return ComparisonsKt.compareValues(e1.c_2.f(((e1.c_2) o2).a),
                                                   e1.c_2.f(((e1.c_2) o1).a));
            default:
                return ComparisonsKt.compareValues(e1.c_2.f(((e1.c_2) o2).a),
                                                   e1.c_2.f(((e1.c_2) o1).a));
        }
    }
}
