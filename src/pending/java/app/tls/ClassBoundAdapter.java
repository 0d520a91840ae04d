/*
 * AdapterBase subclass built from a Class, exposing a constant DEFAULT_LEVEL of 0.
 */
package app.tls;

public final class ClassBoundAdapter extends AdapterBase {
    public static final int DEFAULT_LEVEL;

    public ClassBoundAdapter(Class state) {
        super(state);
    }

    static {
        DEFAULT_LEVEL = 0;
    }
}
