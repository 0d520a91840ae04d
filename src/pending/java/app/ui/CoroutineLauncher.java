/*
 * Function1 that takes a LazyScope and launches one coroutine in scope. The coroutine runs
 * PrefetchCollector for index 0, or PrefetchCollectorAlt for any other index, and both get the
 * connectivity state and that LazyScope. invoke returns Unit at once without waiting for the
 * coroutine.
 */
package app.ui;

import app.dispatch.ConnectivityState;

import lazy.LazyScope;

import scope.Builders;
import scope.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CoroutineLauncher implements Function1 {
    public final int index;
    public final CoroutineScope scope;
    public final ConnectivityState state;

    public CoroutineLauncher(CoroutineScope coroutineScope, ConnectivityState connectivityState, int i) {
        this.index = i;
        this.scope = coroutineScope;
        this.state = connectivityState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any argument that is not a LazyScope makes this cast throw ClassCastException.
        LazyScope lazyScope = (LazyScope) obj;
        switch (this.index) {
            case 0:
                PrefetchCollector collector = new PrefetchCollector(this.state, lazyScope, null);
                Builders.launch(this.scope, null, null, collector, 3);
                return Unit.INSTANCE;
            default:
                PrefetchCollectorAlt collectorAlt = new PrefetchCollectorAlt(this.state, lazyScope, null);
                Builders.launch(this.scope, null, null, collectorAlt, 3);
                return Unit.INSTANCE;
        }
    }
}
