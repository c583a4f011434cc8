/*
 * Minimal ParameterizedType that pairs a raw class with type arguments, so types such as
 * ResponseBean<List<X>> can be built at runtime. A null argument array becomes an empty one, and
 * the owner type is always null, as for a top-level class.
 */
package app.client.request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
