/*
 * Detaches a DrawOnceListener from a view on that view's next global-layout pass, then unregisters
 * itself so it acts only once.
 */
package app.viewutil;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutDrawRemover implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final View view;
    public final ViewTreeObserver.OnDrawListener drawListener;

    public GlobalLayoutDrawRemover(ViewTreeObserver.OnDrawListener onDrawListener, View view, int kind) {
        this.kind = kind;
        this.drawListener = onDrawListener;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                // Both kinds cast to DrawOnceListener, so passing any other draw listener fails
                // here with ClassCastException.
                DrawOnceListener listener = (DrawOnceListener) drawListener;
                listener.getClass();
                View view = this.view;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                break;
            default:
                DrawOnceListener listener2 = (DrawOnceListener) drawListener;
                listener2.getClass();
                View view2 = this.view;
                view2.getViewTreeObserver().removeOnDrawListener(listener2);
                break;
        }
        // Removing itself after the draw listener keeps later layout passes from calling back
        // again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
