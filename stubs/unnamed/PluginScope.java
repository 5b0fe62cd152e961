// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Map;

public final class PluginScope {
    public final Map<ContextKeys, Object> coroutineContext;

    public PluginScope(Map<ContextKeys, Object> coroutineContext) {
        this.coroutineContext = coroutineContext;
    }
}
