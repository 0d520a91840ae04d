/*
 * Starts work for a dispatched Action: each launch wraps the stored R1_2, the sync flag, the
 * dispatcher and the action in a new CameraRunnable and passes it with the stored scope to I_2.A.
 */
package app.ui.compose;

import Dh.e_2;

import J0.R1_2;

import app.mvi.Action;
import app.mvi.ActionDispatcher;

import kotlinx.coroutines.CoroutineScope;
import yh.I_2;

public final class ResultLauncher {
    public final CoroutineScope scope;
    public final R1_2 store;
    public final ActionDispatcher params;

    /**
     * `composeNode` is stored as a CoroutineScope, so the argument must be one.
     */
    public ResultLauncher(e_2 composeNode, R1_2 sheetState, ActionDispatcher actionDispatcher) {
        this.scope = composeNode;
        this.store = sheetState;
        this.params = actionDispatcher;
    }

    /**
     * Keeps no state between calls, so each call yields its own CameraRunnable.
     */
    public final void launch(Action action, boolean sync) {
        CameraRunnable cameraRunnable = new CameraRunnable(this.store, sync, this.params, action, null);
        I_2.A(this.scope, null, null, cameraRunnable, 3);
    }
}
