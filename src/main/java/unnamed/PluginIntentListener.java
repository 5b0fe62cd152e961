/*
 * When a new intent's action is in HealthConnectPlugin.RATIONALE_ACTIONS, stores the intent on the
 * plugin, raises its rationaleLaunch flag and returns true; other intents change nothing and
 * return false.
 */
package unnamed;

import android.content.Intent;

import com.alvitra.app.HealthConnectPlugin;

public final class PluginIntentListener {
    private final HealthConnectPlugin plugin;

    public PluginIntentListener(HealthConnectPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean onNewIntent(Intent intent) {
        if (!HealthConnectPlugin.RATIONALE_ACTIONS.contains(intent.getAction())) return false;
        plugin.lastIntent = intent;
        plugin.rationaleLaunch = true;
        return true;
    }
}
