/*
 * Store2 fixed to PreviewState, passing scope, reducer and interceptors unchanged to its
 * superclass.
 */
package preview;

import state.ExecutionScope;
import app.mvi.Store2;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ScopedBlockFlow extends Store2<PreviewState> {
    public ScopedBlockFlow(ExecutionScope scope, Function2 reducer, List interceptors) {
        super(scope, reducer, interceptors);
    }
}
