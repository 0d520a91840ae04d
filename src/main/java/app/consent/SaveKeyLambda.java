/*
 * Suspend lambda of two arguments that stores its first argument, a String, in the key store's
 * SharedPreferences under key_ plus the key's tag, then returns Unit without suspending.
 */
package app.consent;

import preference.PreferenceKey;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class SaveKeyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SdkKeyStore store;
    public final PreferenceKey key;
    public Object value;

    public SaveKeyLambda(SdkKeyStore keyStore, PreferenceKey preferenceKey, Continuation continuation) {
        super(2, continuation);
        this.store = keyStore;
        this.key = preferenceKey;
    }

    /**
     * The string to save travels in value from create to invokeSuspend, because invokeSuspend
     * itself receives only Unit.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveKeyLambda lambda = new SaveKeyLambda(this.store, this.key, continuation);
        lambda.value = obj;
        return lambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveKeyLambda) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.value;
        // A key whose tag is theme is written as key_theme; apply updates the in-memory
        // preferences at once and writes to disk in the background, and a null string removes the
        // entry.
        this.store.getSharedPreferences().edit().putString("key_" + this.key.getTag(), str).apply();
        return Unit.INSTANCE;
    }
}
