/*
 * Store2 specialised to ScanListState that passes its scope, reducer and filters straight to the
 * superclass and adds no behaviour of its own.
 */
package app.document.actions;

import state.ExecutionScope;

import app.mvi.Store2;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class DocumentActionFlow extends Store2<ScanListState> {
    public DocumentActionFlow(ExecutionScope scope, Function2 reducer, List filters) {
        super(scope, reducer, filters);
    }
}
