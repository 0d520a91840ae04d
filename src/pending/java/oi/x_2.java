/*
 * Random-access list view over an array of ByteString, paired with an int array; size and element
 * lookups read the ByteString array directly.
 */
package oi;

import java.util.RandomAccess;

public final class x_2 extends kotlin.collections.g_2 implements RandomAccess {
    public static final int d = 0;
    public final int[] c;
    public final ByteString[] b;

    /**
     * Both arrays are stored as passed, without copying, so later changes made by the caller show
     * through.
     */
    public x_2(ByteString[] byteStringArr, int[] iArr) {
        this.b = byteStringArr;
        this.c = iArr;
    }

    @Override
    public final boolean contains(Object obj) {
        // Arguments that are not ByteString are answered here, with false or with -1 in the index
        // methods below, so the superclass lookup only ever sees ByteString values.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final int d() {
        return this.b.length;
    }

    @Override
    public final Object get(int i) {
        return this.b[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }
}
