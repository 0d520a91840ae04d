/*
 * Three-argument suspend function that logs a Throwable and completes with Unit. invoke reads its
 * arguments as a FlowCollector, a Throwable and a Continuation, builds a fresh instance carrying
 * that Throwable in error and a kind taken from this one, then runs invokeSuspend on the copy at
 * once. invokeSuspend rethrows a failed resume value, hands error to the logger obtained from
 * LoggerProvider, and returns Unit without ever suspending. The instance invoke is called on only
 * serves as a template; the per-call state lives in the copy.
 */
package app.barcode;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;

import io.gallero.sdk.util.log.LoggerProvider;

import kotlin.Unit;

public final class ErrorLoggingSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Null on a freshly built instance; invoke assigns it on the copy before calling
     * invokeSuspend, which reads it, so that order must hold.
     */
    public Throwable error;
    /**
     * Picks a branch in both methods, but every branch of invokeSuspend runs the same three steps,
     * so in the shown code kind does not change what gets logged.
     */
    public final int kind;

    /**
     * i10 goes to SuspendLambda as the arity; invoke always passes 3, the number of arguments
     * Function3.invoke takes.
     */
    public ErrorLoggingSuspendLambda(int i10, int i11, Continuation continuation) {
        super(i10, continuation);
        this.kind = i11;
    }

    /**
     * The casts check argument types: a second argument that is not a Throwable throws
     * ClassCastException before any copy exists, while null passes the cast and is stored as
     * error.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i10 = this.kind;
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // Cases 0 to 6 keep kind unchanged in the copy; any other value, negative or above 6,
        // falls to default and yields kind 7, so kind 9 gives a copy of kind 7.
        switch (i10) {
            case 0:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda = new ErrorLoggingSuspendLambda(3, 0, continuation);
                errorLoggingSuspendLambda.error = th;
                return errorLoggingSuspendLambda.invokeSuspend(Unit.INSTANCE);
            case 1:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda2 = new ErrorLoggingSuspendLambda(3, 1, continuation);
                errorLoggingSuspendLambda2.error = th;
                return errorLoggingSuspendLambda2.invokeSuspend(Unit.INSTANCE);
            case 2:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda3 = new ErrorLoggingSuspendLambda(3, 2, continuation);
                errorLoggingSuspendLambda3.error = th;
                return errorLoggingSuspendLambda3.invokeSuspend(Unit.INSTANCE);
            case 3:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda4 = new ErrorLoggingSuspendLambda(3, 3, continuation);
                errorLoggingSuspendLambda4.error = th;
                return errorLoggingSuspendLambda4.invokeSuspend(Unit.INSTANCE);
            case 4:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda5 = new ErrorLoggingSuspendLambda(3, 4, continuation);
                errorLoggingSuspendLambda5.error = th;
                return errorLoggingSuspendLambda5.invokeSuspend(Unit.INSTANCE);
            case 5:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda6 = new ErrorLoggingSuspendLambda(3, 5, continuation);
                errorLoggingSuspendLambda6.error = th;
                return errorLoggingSuspendLambda6.invokeSuspend(Unit.INSTANCE);
            case 6:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda7 = new ErrorLoggingSuspendLambda(3, 6, continuation);
                errorLoggingSuspendLambda7.error = th;
                return errorLoggingSuspendLambda7.invokeSuspend(Unit.INSTANCE);
            default:
                ErrorLoggingSuspendLambda errorLoggingSuspendLambda8 = new ErrorLoggingSuspendLambda(3, 7, continuation);
                errorLoggingSuspendLambda8.error = th;
                return errorLoggingSuspendLambda8.invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Returns Unit.INSTANCE on every branch and never COROUTINE_SUSPENDED, so a caller of invoke
     * gets Unit straight back unless an exception escapes.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows the exception held by a failed Result; the Unit passed
                // by invoke goes through untouched.
                ResultKt.throwOnFailure(obj);
                Throwable th = this.error;
                // The logger is fetched from LoggerProvider on each call rather than held in a
                // field.
                LoggerProvider.getLogger().logException(th);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th2 = this.error;
                LoggerProvider.getLogger().logException(th2);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th3 = this.error;
                LoggerProvider.getLogger().logException(th3);
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th4 = this.error;
                LoggerProvider.getLogger().logException(th4);
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th5 = this.error;
                LoggerProvider.getLogger().logException(th5);
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th6 = this.error;
                LoggerProvider.getLogger().logException(th6);
                return Unit.INSTANCE;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th7 = this.error;
                LoggerProvider.getLogger().logException(th7);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Throwable th8 = this.error;
                LoggerProvider.getLogger().logException(th8);
                return Unit.INSTANCE;
        }
    }
}
