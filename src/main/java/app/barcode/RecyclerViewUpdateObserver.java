package app.barcode;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Mode 0 scrolls back to the first item when items are inserted. Mode 1 was RecyclerView's own
 * data observer, merged into this class; the real RecyclerView registers that one itself, so every
 * mode here other than 0 does nothing.
 */
public final class RecyclerViewUpdateObserver extends RecyclerView.AdapterDataObserver {
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerViewUpdateObserver(RecyclerView view, int mode) {
        super();
        this.mode = mode;
        this.recyclerView = view;
    }

    @Override
    public final void onItemRangeInserted(int start, int count) {
        switch (mode) {
            // Mode 0 ignores start and count and always scrolls to position 0.
            case 0:
                this.recyclerView.scrollToPosition(0);
                return;
            default:
                return;
        }
    }
}
