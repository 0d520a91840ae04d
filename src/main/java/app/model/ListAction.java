/*
 * A Store2 whose initial state is a List; the scope, reducer and list pass unchanged to Store2.
 */
package app.model;

import app.mvi.Store2;

import state.ExecutionScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListAction extends Store2 {
    public ListAction(ExecutionScope scope, Function2 reducer, List initialState) {
        super(scope, reducer, initialState);
    }
}
