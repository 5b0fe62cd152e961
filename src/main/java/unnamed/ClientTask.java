/*
 * Answers true only when the client's granted permissions include every entry of
 * HealthConnectPlugin.REQUIRED_PERMISSIONS; continuation and kind are ignored.
 */
package unnamed;

import java.util.concurrent.Callable;

import com.alvitra.app.HealthConnectPlugin;

public final class ClientTask implements Callable<Object> {
    private final HealthClient client;

    public ClientTask(HealthClient client, Object continuation, int kind) {
        this.client = client;
    }

    @Override
    public Object call() {
        return client.getGrantedPermissions().containsAll(HealthConnectPlugin.REQUIRED_PERMISSIONS);
    }
}
