// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CoroutineDispatchers {
    public static final ExecutorService dispatcher = Executors.newCachedThreadPool();
}
