/*
 * Disposing calls removeCallbacks with the held Runnable on the holder's handler field; the
 * Runnable reference itself is kept.
 */
package app.exception;

import yh.U_2;

public final class HandlerDisposable implements U_2 {
    public final HandlerHolder handler;
    public final Runnable task;

    public HandlerDisposable(HandlerHolder handlerHolder, Runnable runnable) {
        this.handler = handlerHolder;
        this.task = runnable;
    }

    @Override
    public final void dispose() {
        this.handler.handler.removeCallbacks(this.task);
    }
}
