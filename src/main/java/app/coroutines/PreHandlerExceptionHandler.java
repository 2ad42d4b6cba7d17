/*
 * Passes an exception raised in a coroutine context on to the thread's uncaught-exception
 * pre-handler, which is found by reflection on Thread. handleException does nothing from API 28
 * on. Below that, it asks findPreHandler for the static method, which is looked up once and cached
 * in _preHandler, then calls it and forwards the exception if the result is a
 * Thread.UncaughtExceptionHandler.
 */
package app.coroutines;

import android.os.Build;

import be.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this object until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        // Registers under CoroutineExceptionHandler.Key, so a coroutine context holding this
        // element finds it as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    public final Method findPreHandler() {
        Object obj;

        obj = this._preHandler;
        // Any value other than the this sentinel, null included, means the lookup already ran, so
        // a missing method is not searched for again.
        if (obj != this) {
            return (Method) obj;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
            // Only a public static method is kept, since handleException invokes it with a null
            // receiver and no arguments.
            if (Modifier.isPublic(declaredMethod.getModifiers())) {
                if (Modifier.isStatic(declaredMethod.getModifiers())) {
                    method = declaredMethod;
                }
            }
        } catch (Throwable unused) {
        }
        this._preHandler = method;
        return method;
    }

    // Below API 28, hands the exception to the thread's pre-handler, if there is one.
    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Object descriptionOrNull;
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Method findPreHandler = findPreHandler();
        Object obj = null;
        if (findPreHandler != null) {
            descriptionOrNull = findPreHandler.invoke(null, null);
        } else {
            descriptionOrNull = null;
        }
        // A null result or an object of any other type leaves obj null, and the method returns
        // without handling the exception.
        if (descriptionOrNull instanceof Thread.UncaughtExceptionHandler) {
            obj = descriptionOrNull;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) obj;
        if (uncaughtExceptionHandler == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
    }
}
