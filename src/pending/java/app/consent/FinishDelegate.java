/*
 * Completes the held signal with Unit when onFinished is called.
 */
package app.consent;

import kotlin.Unit;

import scope.CompletableSignal;
import scope.CompletableSignalImpl;

public final class FinishDelegate {

    public final CompletableSignal signal;

    /**
     * The constructor only accepts CompletableSignalImpl, so the cast in onFinished always
     * succeeds.
     */
    public FinishDelegate(CompletableSignalImpl signal) {
        this.signal = signal;
    }

    public final void onFinished() {
        Unit unit = Unit.INSTANCE;
        ((CompletableSignalImpl) this.signal).complete(unit);
    }
}
