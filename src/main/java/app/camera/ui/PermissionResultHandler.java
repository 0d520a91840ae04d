/*
 * Turns a permission request's boolean result into callbacks. Every result goes to onResult first.
 * A grant then runs onGranted, and a denial shows a short toast only when showRationale was set.
 */
package app.camera.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionResultHandler implements Function1 {

    public final Function1 onResult;

    public final Function0 onGranted;

    public final boolean showRationale;

    public final Context context;

    public PermissionResultHandler(Function1 onResult, Function0 onGranted, boolean showRationale, Context context) {
        this.onResult = onResult;
        this.onGranted = onGranted;
        this.showRationale = showRationale;
        this.context = context;
    }

    /**
     * A denial with showRationale false ends after onResult with nothing else done, and an
     * argument that is not a Boolean fails the cast before any callback runs.
     */
    public final Object invoke(Object obj) {
        boolean isGranted = ((Boolean) obj).booleanValue();
        onResult.invoke(Boolean.valueOf(isGranted));
        if (isGranted) {
            onGranted.invoke();
        } else if (showRationale) {
            Toast.makeText(context, 2131887036, 0).show();
        }
        return Unit.INSTANCE;
    }
}
