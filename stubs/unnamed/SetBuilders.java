// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetBuilders {
    public static <T> Set<T> singletonSet(T element) {
        return Collections.singleton(element);
    }

    public static <T> Set<T> setOf(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
