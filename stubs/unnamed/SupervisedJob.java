// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class SupervisedJob implements CoroutineJob {
    private final List<Future<?>> tasks = new ArrayList<>();
    private boolean cancelled;

    public void launch(Runnable task, ExecutorService dispatcher) {
        if (cancelled) return;
        tasks.removeIf(Future::isDone);
        tasks.add(dispatcher.submit(task));
    }

    public void cancel(CancellationException cause) {
        cancelled = true;
        // Interrupts running tasks, whereas Kotlin cancellation is cooperative and interrupts no
        // thread.
        for (Future<?> task : tasks) task.cancel(true);
        tasks.clear();
    }
}
