/*
 * Calls the held callback with the held index plus one, boxed as an Integer, each time it is
 * invoked; for example, index 2 passes 3.
 */
package app.ui.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScheduledAction implements Function0 {
    public final Function1 callback;
    public final int index;

    public ScheduledAction(Function1 callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(Integer.valueOf(this.index + 1));
        return Unit.INSTANCE;
    }
}
