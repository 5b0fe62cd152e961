// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

import java.util.Map;

public final class CoroutineScopes {
    public static PluginScope create(Map<ContextKeys, Object> context) {
        return new PluginScope(context);
    }
}
