package app.geometry;

import M0.DisposableEffectResult;

/**
 * dispose does nothing for every classId.
 */
public final class EmptyDisposable implements DisposableEffectResult {
    public final int classId;

    public EmptyDisposable(int i) {
        this.classId = i;
    }

    @Override // M0.DisposableEffectResult
    public final void dispose() {
        switch (this.classId) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
