package app.barcode;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.U_2;
import androidx.recyclerview.widget.W_2;
import app.adapter.UpdateQueue;
import app.compat.ViewCompat;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Mode 0 scrolls back to the first item when items are inserted;
 * mode 1 queues adapter changes on the recycler view.
 */
public final class RecyclerViewUpdateObserver extends W_2 {
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerViewUpdateObserver(RecyclerView view, int mode) {
        super();
        this.mode = mode;
        this.recyclerView = view;
    }

    @Override
    public void a() {
        switch (mode) {
            case 1: {
                RecyclerView view = this.recyclerView;
                view.i(null);
                view.r1.f = true;
                view.W(true);
                // Layout is requested here only when nothing is queued. Queued ops already
                // scheduled an update when the first of them was added.
                if (!view.e.hasPendingUpdates()) {
                    view.requestLayout();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void b(int start, int count, Object payload) {
        switch (mode) {
            case 1: {
                RecyclerView view = this.recyclerView;
                view.i(null);
                UpdateQueue queue = view.e;
                // A count below 1 queues nothing and schedules nothing.
                if (count >= 1) {
                    ArrayList pending = (ArrayList) queue.pendingUpdates;
                    // Op type 4 carries the payload, and the same bit is ORed into updateTypes.
                    pending.add(queue.obtainUpdateOp(payload, 4, start, count));
                    queue.updateTypes |= 4;
                    // An update is scheduled only for the first queued op, and later ops join that
                    // same pending batch.
                    if (pending.size() == 1) {
                        scheduleAdapterUpdate();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void c(int start, int count) {
        switch (mode) {
            // Mode 0 ignores start and count and always calls f0(0).
            case 0:
                this.recyclerView.f0(0);
                return;
            // Every mode other than 0 queues here, unlike the other callbacks, where only mode 1
            // does anything.
            default: {
                RecyclerView view = this.recyclerView;
                view.i(null);
                UpdateQueue queue = view.e;
                if (count >= 1) {
                    ArrayList pending = (ArrayList) queue.pendingUpdates;
                    // Op type 1 carries no payload. For example, start 3 and count 2 queue one op
                    // covering positions 3 and 4.
                    pending.add(queue.obtainUpdateOp(null, 1, start, count));
                    queue.updateTypes |= 1;
                    if (pending.size() == 1) {
                        scheduleAdapterUpdate();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void d(int from, int to) {
        switch (mode) {
            case 1: {
                RecyclerView view = this.recyclerView;
                view.i(null);
                UpdateQueue queue = view.e;
                // A move onto the same position is dropped. Type 8 stores from and to in the start
                // and count slots.
                if (from != to) {
                    ArrayList pending = (ArrayList) queue.pendingUpdates;
                    pending.add(queue.obtainUpdateOp(null, 8, from, to));
                    queue.updateTypes |= 8;
                    if (pending.size() == 1) {
                        scheduleAdapterUpdate();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void e(int start, int count) {
        switch (mode) {
            case 1: {
                RecyclerView view = this.recyclerView;
                view.i(null);
                UpdateQueue queue = view.e;
                if (count >= 1) {
                    ArrayList pending = (ArrayList) queue.pendingUpdates;
                    // Op type 2 carries no payload. A count below 1 queues nothing.
                    pending.add(queue.obtainUpdateOp(null, 2, start, count));
                    queue.updateTypes |= 2;
                    if (pending.size() == 1) {
                        scheduleAdapterUpdate();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void f() {
        switch (mode) {
            case 1: {
                RecyclerView view = this.recyclerView;
                // Layout is requested only when view.d is non-null and the adapter reports it can
                // restore state. Otherwise this does nothing.
                if (view.d != null) {
                    U_2 adapter = view.z0;
                    if (adapter != null && adapter.canRestoreState()) {
                        view.requestLayout();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    // Runs queued updates on the next animation frame when possible, otherwise on the next layout pass.
    public void scheduleAdapterUpdate() {
        boolean postOnAnimation = RecyclerView.N1;
        RecyclerView view = this.recyclerView;
        // All three flags must be true to post on the animation frame. If any is false, N0 is set
        // and layout is requested instead.
        if (postOnAnimation && view.G0 && view.F0) {
            WeakHashMap animators = ViewCompat.a;
            view.postOnAnimation(view.i);
        } else {
            view.N0 = true;
            view.requestLayout();
        }
    }
}
