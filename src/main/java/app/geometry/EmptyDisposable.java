/*
 * A disposable effect result whose dispose returns without doing anything, whatever classId it was
 * built with.
 */
package app.geometry;

import androidx.compose.runtime.DisposableEffectResult;

public final class EmptyDisposable implements DisposableEffectResult {
    public final int classId;

    public EmptyDisposable(int i) {
        this.classId = i;
    }

    @Override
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
