/*
 * Reads the current value of a Compose MutableState and passes it, with a fixed label and the
 * Context, to d_2.b, then calls TypefaceUtils.showLegacyToast with the same Context. The variant
 * given to the constructor picks the label. It also picks how the value is read: variant 0 expects
 * a Map and passes its toString(), and every other variant casts the value to String.
 */
package app.debug;

import androidx.compose.runtime.MutableState;

import app.util2.TypefaceUtils;

import android.content.Context;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogAndClearAction implements Function0 {
    /**
     * Picks the branch in invoke: 0, 1 and 2 have their own cases, and any other value, including
     * a negative one, goes to the push-token case.
     */
    public final int variant;
    public final Context context;
    public final MutableState state;

    public LogAndClearAction(Context context, MutableState mutableState, int variant) {
        this.variant = variant;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException if the state holds something other than a
                // Map, and a null value throws NullPointerException on toString.
                String keys = ((Map) this.state.getValue()).toString();
                Context context = this.context;
                com.bumptech.glide.d_2.b(context, keys, "firebase keys");
                TypefaceUtils.showLegacyToast(context);
                return Unit.INSTANCE;
            case 1:
                // Casting null to String succeeds, so a null value is passed on to d_2.b as it is.
                String accessToken = (String) this.state.getValue();
                Context context2 = this.context;
                com.bumptech.glide.d_2.b(context2, accessToken, "access token");
                TypefaceUtils.showLegacyToast(context2);
                return Unit.INSTANCE;
            case 2:
                String accountId = (String) this.state.getValue();
                Context context3 = this.context;
                com.bumptech.glide.d_2.b(context3, accountId, "account id");
                TypefaceUtils.showLegacyToast(context3);
                return Unit.INSTANCE;
            // Reached for every variant except 0, 1 and 2.
            default:
                String pushToken = (String) this.state.getValue();
                Context context4 = this.context;
                com.bumptech.glide.d_2.b(context4, pushToken, "push token");
                TypefaceUtils.showLegacyToast(context4);
                return Unit.INSTANCE;
        }
    }
}
