// Stand-in for Health Connect's permission contracts, and Kotlin's launch.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Set<String> permissions);

    public abstract Set<String> parseResult(int resultCode, Intent data);

    public static void launch(PluginScope scope, Object context, Runnable task, int defaults) {
        ((CoroutineJob) scope.coroutineContext.get(ContextKeys.job)).launch(task, (ExecutorService) scope.coroutineContext.get(ContextKeys.dispatcher));
    }
}
