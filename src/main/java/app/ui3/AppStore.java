/*
 * Concrete Store2 subclass that passes its scope, reducer and list of effects straight to the
 * superclass constructor.
 */
package app.ui3;

import state.ExecutionScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.mvi.Store2;

public final class AppStore extends Store2 {
    public AppStore(ExecutionScope scope, Function2 reducer, List effects) {
        super(scope, reducer, effects);
    }
}
