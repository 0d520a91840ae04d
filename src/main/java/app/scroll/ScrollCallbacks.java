/*
 * Holds two replaceable one-argument callbacks, onStart and onEnd, as public fields.
 */
package app.scroll;

import kotlin.jvm.functions.Function1;

public final class ScrollCallbacks {
    public Function1 onEnd;
    public Function1 onStart;

    public ScrollCallbacks() {
    }
}
