/*
 * Hosts HealthConnectPlugin the way a Flutter engine would. It creates a messenger binding and a
 * plugin on first launch and keeps both across configuration changes through the retained
 * instance. It also forwards activity results, permission results and new intents to the listeners
 * registered on activityBinding. onCreate either reattaches the retained plugin, or attaches a new
 * one to the engine and then to the activity. onDestroy detaches only from the activity during a
 * configuration change; otherwise it detaches from the activity and then from the engine, in that
 * order.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvitra.app.HealthConnectPlugin;

public class FlutterHostActivity extends Activity {
    public FlutterPluginBinding flutterPluginBinding;
    public HealthConnectPlugin plugin;
    /**
     * Each activity instance gets a new, empty binding, so listeners added to the old instance's
     * binding are lost on recreation and must be added again on reattachment.
     */
    public final EngineActivityBinding activityBinding = new EngineActivityBinding(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is non-null only after recreation, when onRetainNonConfigurationInstance has
        // returned the array below: index 0 holds the binding and index 1 the plugin.
        Object[] retained = (Object[]) getLastNonConfigurationInstance();
        if (retained != null) {
            flutterPluginBinding = (FlutterPluginBinding) retained[0];
            plugin = (HealthConnectPlugin) retained[1];
            plugin.onReattachedToActivityForConfigChanges(activityBinding);
            return;
        }
        flutterPluginBinding = new FlutterPluginBinding(new BinaryMessenger());
        plugin = new HealthConnectPlugin();
        plugin.onAttachedToEngine(flutterPluginBinding);
        plugin.onAttachedToActivity(activityBinding);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new Object[]{flutterPluginBinding, plugin};
    }

    @Override
    protected void onDestroy() {
        if (isChangingConfigurations()) {
            plugin.onDetachedFromActivityForConfigChanges();
        } else {
            plugin.onDetachedFromActivity();
            plugin.onDetachedFromEngine(flutterPluginBinding);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listener sees every result whatever the request code, its boolean return is
        // ignored, and super is not called.
        for (ActivityResultHandler listener : activityBinding.activityResultListeners) listener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionsResultHandler listener : activityBinding.requestPermissionsResultListeners) listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (PluginIntentListener listener : activityBinding.newIntentListeners) listener.onNewIntent(intent);
    }
}
