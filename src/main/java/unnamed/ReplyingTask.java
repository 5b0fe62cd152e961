/*
 * Runs a task on a worker thread and posts its outcome to the plugin's main-thread handler, so the
 * method result is answered only on the main thread. On failure the reply is an error coded
 * health_connect whose message is the exception's simple class name, e.g. SecurityException.
 */
package unnamed;

import java.util.concurrent.Callable;

import com.alvitra.app.HealthConnectPlugin;

public final class ReplyingTask implements Runnable {
    private final Callable<Object> task;
    private final HealthConnectPlugin plugin;
    private final MethodResult result;

    public ReplyingTask(Callable<Object> task, HealthConnectPlugin plugin, MethodResult result, Object continuation) {
        this.task = task;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Object value = task.call();
            plugin.mainHandler.post(() -> result.success(value));
        } catch (Exception error) {
            plugin.mainHandler.post(() -> result.error("health_connect", error.getClass().getSimpleName(), null));
        }
    }
}
