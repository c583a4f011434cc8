/*
 * Reads generic type arguments from an object's class at runtime by walking a path of argument
 * indices.
 */
package app.core.network.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class TypeUtils {

    /**
     * One step down the generic arguments: the depth of the step and the type argument taken there.
     */
    public static class TypeIndex {
        public final int depth;
        public final int index;

        public TypeIndex(int depth, int index) {
            this.depth = depth;
            this.index = index;
        }
    }

    /**
     * Starts at the object's generic interface number index and follows the path. For
     * IResponse<List<X>> and the path (0,0), (1,0) it returns X.
     */
    public static Class resolveClass(Object obj, int index, List<TypeIndex> path) {
        // Only the interfaces that the object's own class declares are seen; an index past them
        // throws ArrayIndexOutOfBoundsException.
        Type type = obj.getClass().getGenericInterfaces()[index];
        for (TypeIndex step : path) {
            // Each step needs a parameterized type, or the cast throws; step.index picks the
            // argument.
            type = ((ParameterizedType) type).getActualTypeArguments()[step.index];
        }
        // With only the step (0,0), IResponse<List<X>> gives List; an empty path gives IResponse.
        return (Class) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private TypeUtils() {
    }
}
