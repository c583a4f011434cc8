/*
 * Gson adapter that reads with the delegate for the declared type. When writing, it may switch to
 * the adapter for the value's runtime class, so fields declared only in a subclass are written as
 * well.
 */
package app.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final java.lang.reflect.Type type;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, java.lang.reflect.Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * Uses the value's class when the declared type is Object, a type variable or any plain class.
     * Parameterized and other types keep the declared type, and so does a null value. A field
     * declared Animal that holds a Dog resolves to Dog.
     */
    private java.lang.reflect.Type resolveRuntimeType(java.lang.reflect.Type current, Object value) {
        java.lang.reflect.Type resolved = current;
        if (value == null) {
            return resolved;
        }
        if (current == Object.class || current instanceof TypeVariable || current instanceof Class) {
            resolved = value.getClass();
        }
        return resolved;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return delegate.read(reader);
    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;
        Type newType = resolveRuntimeType(type, value);
        // A reference comparison: when the runtime class equals the declared class, both are the
        // same Class object, so no lookup happens.
        if (newType != type) {
            chosen = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(newType));
            // a reflective adapter for the runtime type loses to a non-reflective declared one
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = delegate;
            }
        }
        // A null value always reaches the delegate, because resolveRuntimeType returns the
        // declared type unchanged.
        chosen.write(out, value);
    }
}
