/*
 * Reads one integer from a pager each time it is invoked, with kind choosing the source.
 */
package app.document.view;

import kotlin.jvm.functions.Function0;

import app.pager.PagerState;

public final class ProgressSupplier implements Function0 {
    public final int kind;
    public final PagerState owner;

    public ProgressSupplier(PagerState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return owner.pageIndex();
            // Only kind 1 reads pageState, unboxing it through Number. Every other kind, including
            // the 0 used by PageSyncCollector, returns owner.pageIndex().
            case 1:
                return ((Number) owner.pageState.getValue()).intValue();
            case 2:
                return owner.pageIndex();
            case 3:
                return owner.pageIndex();
            default:
                return owner.pageIndex();
        }
    }
}
