// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

public interface CoroutineJob {
    void launch(Runnable task, ExecutorService dispatcher);
    void cancel(CancellationException cause);
}
