// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class CoroutineScopes {
    public static PluginScope create(Map<ContextKeys, Object> context) {
        return new PluginScope(context);
    }

    /**
     * Ignores context, which Kotlin's launch would add to the scope's context.
     */
    public static void launch(PluginScope scope, Object context, Runnable task, int defaults) {
        ((CoroutineJob) scope.coroutineContext.get(ContextKeys.job)).launch(task, (ExecutorService) scope.coroutineContext.get(ContextKeys.dispatcher));
    }
}
