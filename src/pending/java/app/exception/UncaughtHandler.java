/*
 * Receives an exception with its coroutine context through U; below API 26 and from API 28 on, U
 * returns without doing anything. _preHandler starts as this to mean not yet looked up, then holds
 * the found Method or null. Any throwable raised inside the try, including one from the
 * pre-handler itself, is rethrown as is through sneakyThrow.
 */
package app.exception;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.CoroutineContext;

import yh.D_2;
import yh.E_2;

public final class UncaughtHandler extends kotlin.coroutines.a_2 implements E_2 {
    private volatile Object _preHandler = this;

    public UncaughtHandler() {
        super(D_2.a);
    }

    @Override
    public void U(Throwable exception, CoroutineContext context) {
        try {
            // On API 26-27 the exception is also handed to Thread's uncaught-exception pre-handler,
            // which is looked up reflectively once and cached in _preHandler.
            if (Build.VERSION.SDK_INT < 28 && Build.VERSION.SDK_INT >= 26) {
                Method method;
                Object cached = this._preHandler;
                // Any value other than this, including a cached null, skips the lookup; two
                // threads may both look up before either caches, which only repeats the same work.
                if (cached != this) {
                    method = (Method) cached;
                } else {
                    try {
                        Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        // A method that exists but is not both public and static counts as absent.
                        method = Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers()) ? declaredMethod : null;
                    } catch (Throwable unused) {
                        method = null;
                    }
                    this._preHandler = method;
                }
                // A null receiver is valid because only static methods are kept; a null or
                // non-handler return means the exception is not forwarded.
                Object result = method != null ? method.invoke(null, null) : null;
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
                    return;
                }
                return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
