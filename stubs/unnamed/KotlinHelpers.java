// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class KotlinHelpers {
    public static Map<ContextKeys, Object> plus(CoroutineJob job, ExecutorService dispatcher) {
        return Map.of(ContextKeys.job, job, ContextKeys.dispatcher, dispatcher);
    }

    public static int coerceIn(int value, int min, int max) {
        // No min > max check; Kotlin's coerceIn throws IllegalArgumentException then.
        return Math.max(min, Math.min(max, value));
    }
}
