/*
 * Runs two actions on the main thread after a view's first pre-draw pass, then detaches itself
 * from the view.
 */
package app.viewutil;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;


import java.util.concurrent.atomic.AtomicReference;

public final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicReference viewRef;
    public final Runnable postedAction;
    public final Runnable frontAction;

    public PreDrawOnceListener(View view, Runnable runnableAction, Runnable runnableAction2) {
        this.viewRef = new AtomicReference(view);
        this.postedAction = runnableAction;
        this.frontAction = runnableAction2;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        AtomicReference atomicReference = this.viewRef;
        // Swapping the view out atomically lets only the first callback act. Later callbacks find
        // null and just let drawing proceed.
        View view = (View) atomicReference.getAndSet(null);
        if (view == null) {
            return true;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        Handler handler = this.handler;
        handler.post(this.postedAction);
        // frontAction jumps ahead of postedAction and every other queued message, so it runs first
        // even though it is posted second.
        handler.postAtFrontOfQueue(this.frontAction);
        return true;
    }
}
