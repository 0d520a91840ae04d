/*
 * Adapts a CallbackHolder to Function0: each invoke reads the holder's action field at that
 * moment, runs it and returns Unit, with kind 0 and every other kind doing the same.
 */
package app.ui.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0 {
    public final int kind;
    public final CallbackHolder holder;

    public CallbackInvoker(CallbackHolder callbackHolder, int i) {
        this.kind = i;
        this.holder = callbackHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.holder.action.invoke();
                return Unit.INSTANCE;
            default:
                this.holder.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
