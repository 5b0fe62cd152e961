// Stand-in for the Flutter engine.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();

    public ChannelReply invokeMethod(String channel, String method, Map<String, Object> arguments) {
        ChannelReply reply = new ChannelReply();
        try {
            // Unhandled channels answer notImplemented here; Flutter replies null.
            handlers.getOrDefault(channel, (call, result) -> result.notImplemented()).onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException error) {
            reply.error("error", error.getMessage(), null);
        }
        return reply;
    }
}
