/*
 * Store2 subclass with no members of its own: its scope, two-argument function and list go
 * straight to Store2.
 */
package app.actions;

import state.ExecutionScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.mvi.Store2;

public final class DisconnectAction extends Store2 {

    public DisconnectAction(final ExecutionScope executionScope, final Function2 function2, final List list) {
        super(executionScope, function2, list);
    }
}
