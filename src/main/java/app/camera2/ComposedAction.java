/*
 * Store2 subclass for ScannerState that hands its scope, reducer and initial action list unchanged
 * to the Store2 constructor.
 */
package app.camera2;

import state.ExecutionScope;

import app.mvi.Store2;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ComposedAction extends Store2<ScannerState> {
    public ComposedAction(ExecutionScope scope, Function2 reducer, List actions) {
        super(scope, reducer, actions);
    }
}
