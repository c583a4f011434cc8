/*
 * Offers a static helper that views an array as a List.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
    public static <T> List<T> arrayToList(final T[] array) {
        // The list is fixed-size and backed by the array, so element writes show in both.
        return Arrays.asList(array);
    }
}
