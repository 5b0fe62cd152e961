// Stand-in for the Flutter engine.
package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class EngineActivityBinding implements ActivityPluginBinding {
    public final Activity activity;
    public final Set<ActivityResultHandler> activityResultListeners = new HashSet<>();
    public final Set<PermissionsResultHandler> requestPermissionsResultListeners = new HashSet<>();
    public final Set<PluginIntentListener> newIntentListeners = new HashSet<>();

    public EngineActivityBinding(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only adding is offered here; Flutter's binding can also remove result listeners.
     */
    public void addActivityResultListener(ActivityResultHandler listener) {
        activityResultListeners.add(listener);
    }
}
