/*
 * Declares a Store2 subtype that adds nothing and hands scope, reducer and starting middleware
 * list straight to Store2.
 */
package app.settings2;

import app.mvi.Store2;

import state.ExecutionScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SettingsFlow extends Store2 {
    public SettingsFlow(ExecutionScope executionScope, Function2 reducer, List initialMiddlewares) {
        super(executionScope, reducer, initialMiddlewares);
    }
}
