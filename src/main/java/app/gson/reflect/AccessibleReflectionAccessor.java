/*
 * Gson reflection accessor that makes any field, method or constructor accessible by calling
 * setAccessible(true) directly, with no fallback. Where the runtime refuses, that call throws.
 */
package app.gson.reflect;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

public final class AccessibleReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
