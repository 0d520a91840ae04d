/*
 * Coroutine body that shows the settings state's restore-purchases message as a long toast and
 * then dispatches ClearUnreadAction through the navigator. When the message is null it does
 * neither. create copies the captured state, context and navigator into a new instance bound to a
 * continuation. invoke builds that instance and runs it with Unit. The body never suspends and
 * returns Unit directly.
 */
package app.settings;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.mvi.ActionDispatcher;
import app.settings2.ClearUnreadAction;
import app.util2.EventDispatch;
import kotlin.ResultKt;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorToastEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final ActionDispatcher $navigator;
    public final SettingsScreenState $state;

    public ErrorToastEffect(SettingsScreenState state, Context context, ActionDispatcher navigator, Continuation $completion) {
        // Arity 2 matches the Function2 shape of (scope, continuation) that invoke receives.
        super(2, $completion);
        this.$state = state;
        this.$context = context;
        this.$navigator = navigator;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; only the continuation differs between the new instance
        // and this one.
        return new ErrorToastEffect(this.$state, this.$context, this.$navigator, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to CoroutineScope, so a non-scope argument throws
        // ClassCastException before any work is done.
        return ((ErrorToastEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value is a failure, so no toast is shown after an error.
        ResultKt.throwOnFailure(obj);
        String str = this.$state.getRestorePurchasesToastMessage();
        // The dispatch sits inside this check, so the clear action is sent only after a toast was
        // actually shown.
        if (str != null) {
            Toast.makeText(this.$context, str, Toast.LENGTH_LONG).show();
            ClearUnreadAction action = ClearUnreadAction.INSTANCE;
            EventDispatch.dispatch(this.$navigator, action);
        }
        return Unit.INSTANCE;
    }
}
