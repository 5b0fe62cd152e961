// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Objects;

public final class IterableChecks {
    public static boolean contains(Iterable<?> iterable, Object element) {
        for (Object item : iterable) if (Objects.equals(item, element)) return true;
        return false;
    }
}
