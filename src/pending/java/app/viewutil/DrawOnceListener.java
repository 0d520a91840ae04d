/*
 * Runs an action once on the main thread right after a view's first draw. installOnce builds a
 * listener and registers it for draws; on older platforms, when the view is not yet attached, it
 * hands the listener to an attach-state listener instead. On the first onDraw the listener posts
 * its action and schedules its own removal through GlobalLayoutDrawRemover.
 */
package app.viewutil;

import app.tasks.AppModule;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import drawtasks.RunnableAction;

import io.sentry.android.core.y_2;

import java.util.concurrent.atomic.AtomicReference;

public final class DrawOnceListener implements ViewTreeObserver.OnDrawListener {

    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicReference viewRef;
    public final Runnable action;

    public DrawOnceListener(View view, RunnableAction runnableAction) {
        this.kind = 0;
        viewRef = new AtomicReference(view);
        this.action = runnableAction;
    }

    public static void installOnce(View view, Runnable runnable, y_2 provider) {
        DrawOnceListener drawOnceListener = new DrawOnceListener(view, runnable);
        provider.getClass();
        // From API 26 the draw listener is added straight away. Below that it is added directly
        // only when the view is attached and its observer is alive.
        if (Build.VERSION.SDK_INT >= 26 || (view.getViewTreeObserver().isAlive() && view.isAttachedToWindow())) {
            view.getViewTreeObserver().addOnDrawListener(drawOnceListener);
        } else {
            view.addOnAttachStateChangeListener(new AppModule(drawOnceListener, 2));
        }
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        switch (kind) {
            case 0:
                // getAndSet(null) lets only the first draw through, so the action is posted once
                // even if onDraw fires again before removal.
                View view = (View) viewRef.getAndSet(null);
                if (view != null) {
                    // The draw listener is removed on the next layout pass.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDrawRemover(this, view, 0));
                    // Posting at the front of the queue makes the action run before other pending
                    // main-thread messages.
                    handler.postAtFrontOfQueue(action);
                    return;
                }
                return;
            default:
                // Same as kind 0; only the kind handed to the remover differs.
                View view2 = (View) viewRef.getAndSet(null);
                if (view2 != null) {
                    view2.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDrawRemover(this, view2, 1));
                    handler.postAtFrontOfQueue(action);
                    return;
                }
                return;
        }
    }

    public DrawOnceListener(View view, Runnable runnable) {
        this.kind = 1;
        viewRef = new AtomicReference(view);
        this.action = runnable;
    }
}
