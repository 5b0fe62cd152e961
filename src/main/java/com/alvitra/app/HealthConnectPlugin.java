/*
 * Connects a Flutter method channel to Health Connect so the app can check availability, request
 * and check read permission for daily records, read daily records and open settings. The engine
 * attaches the plugin as the channel's handler, and an attached activity then supplies the context
 * plus activity-result, permission-result and new-intent listeners. onMethodCall answers
 * availability, rationale and settings calls at once, while hasPermission and readDaily run as
 * tasks on the plugin's coroutine scope. requestPermission parks its result in pendingResult until
 * the matching callback or a detach answers it. Detaching from the engine also cancels the scope's
 * job.
 */
package com.alvitra.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityAware;
import unnamed.ActivityPluginBinding;
import unnamed.ActivityResultHandler;
import unnamed.ClientTask;
import unnamed.CollectionSizes;
import unnamed.ContextKeys;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineJob;
import unnamed.CoroutineScopes;
import unnamed.DailyReadTask;
import unnamed.DailyRecord;
import unnamed.EngineActivityBinding;
import unnamed.ErrorReporter;
import unnamed.FlutterPlugin;
import unnamed.FlutterPluginBinding;
import unnamed.HealthClient;
import unnamed.HealthClientCompanion;
import unnamed.IntStepIterator;
import unnamed.IntStepRange;
import unnamed.IterableChecks;
import unnamed.KotlinClassReference;
import unnamed.KotlinHelpers;
import unnamed.KotlinReflection;
import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.MethodChannel;
import unnamed.MethodResult;
import unnamed.PermissionsResultHandler;
import unnamed.PlatformHealthClient;
import unnamed.PluginIntentListener;
import unnamed.PluginScope;
import unnamed.ProviderHealthClient;
import unnamed.ProviderPermissionsContract;
import unnamed.RecordPermissionNames;
import unnamed.ReplyingTask;
import unnamed.ResultContract;
import unnamed.SetBuilders;
import unnamed.StringChecks;
import unnamed.SupervisedJob;
import unnamed.SystemPermissionsContract;

/**
 * Bridges the "alvitra/health_connect" channel to Health Connect. At most one permission request
 * is in flight, held in pendingResult and answered exactly once.
 */
public final class HealthConnectPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, ActivityResultHandler, PermissionsResultHandler {
    /**
     * One permission, "android.permission.health.READ_" plus the name RecordPermissionNames maps
     * to DailyRecord's class; both permission callbacks answer true only when it was granted.
     */
    public static final Set<String> REQUIRED_PERMISSIONS;
    public static final Set<String> RATIONALE_ACTIONS;

    static {
        Map recordPermissionNames = RecordPermissionNames.names;
        KotlinClassReference recordType = KotlinReflection.classOf(DailyRecord.class);
        // Class initialisation fails with IllegalArgumentException when no name is mapped for
        // DailyRecord.
        if (recordPermissionNames.get(recordType) == null) {
            throw new IllegalArgumentException("Given recordType is not valid : " + recordType + ".simpleName");
        }
        REQUIRED_PERMISSIONS = SetBuilders.singletonSet(
                "android.permission.health.READ_" + recordPermissionNames.get(recordType));
        // Launch-intent actions that set rationaleLaunch in onAttachedToActivity.
        RATIONALE_ACTIONS = SetBuilders.setOf(new String[]{
                "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE",
                "android.intent.action.VIEW_PERMISSION_USAGE"});
    }

    /**
     * hasPermission and readDaily tasks are launched on this scope, and onDetachedFromEngine
     * cancels its job.
     */
    public final PluginScope scope = CoroutineScopes.create(KotlinHelpers.plus(new SupervisedJob(), CoroutineDispatchers.dispatcher));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the same instance added as a new-intent listener can be removed in
     * onDetachedFromActivity.
     */
    public final PluginIntentListener permissionListener = new PluginIntentListener(this);

    public MethodChannel channel;
    public MethodResult pendingResult;
    public ActivityPluginBinding activityBinding;
    /**
     * Compared by identity, so reattaching with the same launch Intent leaves rationaleLaunch as
     * it is and a consumed flag is not set again.
     */
    public Intent lastIntent;
    public boolean rationaleLaunch;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        MethodChannel methodChannel = new MethodChannel(binding.binaryMessenger, "alvitra/health_connect");
        methodChannel.setMethodCallHandler(this);
        channel = methodChannel;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears the field before replying so a waiting permission request is answered with false
        // exactly once and the Dart caller is not left waiting.
        if (pendingResult != null) {
            final MethodResult result = pendingResult;
            pendingResult = null;
            result.success(false);
        }
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        // Cancelling the job stops tasks still running on the scope; a context without a job is
        // only reported.
        CoroutineJob job = (CoroutineJob) scope.coroutineContext.get(ContextKeys.job);
        if (job != null) {
            job.cancel(null);
            return;
        }
        ErrorReporter.reportWithSubject(scope, "Scope cannot be cancelled because it does not have a job: ");
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        EngineActivityBinding engineBinding = (EngineActivityBinding) binding;
        engineBinding.addActivityResultListener(this);
        engineBinding.requestPermissionsResultListeners.add(this);
        engineBinding.newIntentListeners.add(permissionListener);
        Intent intent = engineBinding.activity.getIntent();
        // Only a new launch Intent recomputes the flag.
        if (intent != lastIntent) {
            lastIntent = intent;
            String action = intent == null ? null : intent.getAction();
            rationaleLaunch = IterableChecks.contains(RATIONALE_ACTIONS, action);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change also answers a waiting permission request with false; reattaching
        // re-registers the listeners.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (pendingResult != null) {
            final MethodResult result = pendingResult;
            pendingResult = null;
            result.success(false);
        }
        if (activityBinding != null) ((EngineActivityBinding) activityBinding).activityResultListeners.remove(this);
        if (activityBinding != null) ((EngineActivityBinding) activityBinding).requestPermissionsResultListeners.remove(this);
        if (activityBinding != null) ((EngineActivityBinding) activityBinding).newIntentListeners.remove(permissionListener);
        activityBinding = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4127 is the request code requestPermissions uses; any other code returns false so other
        // listeners can handle it.
        if (requestCode != 4127) return false;
        final MethodResult result = pendingResult;
        if (result == null) {
            // Returns true even with nothing waiting, so the event is still consumed.
            return true;
        }
        pendingResult = null;
        // Decodes the granted set from the returned intent with the contract for this API level.
        Set<String> granted = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new SystemPermissionsContract(2) : new ProviderPermissionsContract("com.google.android.apps.healthdata")).parseResult(resultCode, data);
        result.success(granted.containsAll(REQUIRED_PERMISSIONS));
        return true;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 4127) return false;
        final MethodResult result = pendingResult;
        if (result == null) {
            return true;
        }
        pendingResult = null;
        // Indices of the permissions whose grant result is 0 (granted)
        IntStepRange indices = new IntStepRange(0, permissions.length - 1, 1);
        ArrayList<Object> grantedIndices = new ArrayList<>();
        IntStepIterator cursor = indices.iterator();
        while (cursor.hasNext) {
            Object index = cursor.next();
            int position = ((Number) index).intValue();
            // A position past the end of grantResults counts as not granted; with two permissions
            // and one grant result, index 1 is skipped, and an empty permissions array gives an
            // empty range and so a false answer.
            Integer grantResult = position >= 0 && position < grantResults.length ? grantResults[position] : null;
            if (grantResult == null || grantResult.intValue() != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            grantedIndices.add(index);
        }
        ArrayList<String> granted = new ArrayList<>(CollectionSizes.sizeOf(grantedIndices));
        int count = grantedIndices.size();
        for (int n = 0; n < count; n++) {
            // Maps the granted indices back to permission names.
            granted.add(permissions[((Number) grantedIndices.get(n)).intValue()]);
        }
        result.success(granted.containsAll(REQUIRED_PERMISSIONS));
        return true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "availability":
                Activity activity = activityBinding == null ? null : ((EngineActivityBinding) activityBinding).activity;
                // No attached activity is treated as status 1.
                int status = activity == null
                        ? 1
                        : HealthClientCompanion.getSdkStatus(activity, "com.google.android.apps.healthdata");
                // Status 2 gives "update_required" and 3 gives "available"; any other status gives
                // "unsupported" on API 34 and later and "not_installed" below it.
                String availability = status == 2
                        ? "update_required"
                        : status == 3
                                ? "available"
                                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? "unsupported" : "not_installed";
                result.success(availability);
                return;
            case "hasPermission":
                final HealthClient client = getHealthClient();
                if (client == null) {
                    result.success(false);
                    return;
                }
                // The reply comes from the ReplyingTask that holds result, not from this method.
                CoroutineScopes.launch(scope, null, new ReplyingTask(new ClientTask(client, null, 1), this, result, null), 3);
                return;
            case "requestPermission":
                final Activity hostActivity = activityBinding == null ? null : ((EngineActivityBinding) activityBinding).activity;
                final HealthClient permissionClient = getHealthClient();
                if (hostActivity == null || permissionClient == null) {
                    result.error("health_connect", "unavailable", null);
                    return;
                }
                // A second request while one is waiting is rejected, so pendingResult is never
                // overwritten.
                if (pendingResult != null) {
                    result.error("health_connect", "busy", null);
                    return;
                }
                // Stored before the request starts so a callback can find it; a synchronous
                // failure clears it so later requests are not rejected as busy, and the error code
                // is the exception's simple class name.
                pendingResult = result;
                try {
                    requestPermissions(hostActivity);
                } catch (Exception error) {
                    pendingResult = null;
                    result.error("health_connect", error.getClass().getSimpleName(), null);
                }
                return;
            case "readDaily":
                final HealthClient dailyClient = getHealthClient();
                if (dailyClient == null) {
                    result.error("health_connect", "unavailable", null);
                    return;
                }
                // firstDay must be an ISO-8601 date string; a missing or malformed value throws
                // out of onMethodCall.
                LocalDate firstDay = LocalDate.parse((CharSequence) call.argument("firstDay"));
                Integer rawDays = (Integer) call.argument("days");
                // days defaults to 7 and is clamped to 1..31, so 0 becomes 1 and 45 becomes 31.
                int days = KotlinHelpers.coerceIn(rawDays == null ? 7 : rawDays.intValue(), 1, 31);
                DailyReadTask readRequest = new DailyReadTask(dailyClient, firstDay, days, null);
                CoroutineScopes.launch(scope, null, new ReplyingTask(readRequest, this, result, null), 3);
                return;
            case "consumeRationaleLaunch":
                // Replies before clearing, so only the first call after a rationale launch gets
                // true.
                result.success(rationaleLaunch);
                rationaleLaunch = false;
                return;
            case "openSettings":
                Activity settingsActivity = activityBinding == null ? null : ((EngineActivityBinding) activityBinding).activity;
                if (settingsActivity == null) {
                    // Without an activity nothing is opened and the call completes with null.
                    result.success(null);
                    return;
                }
                int settingsStatus = settingsActivity == null
                        ? 1
                        : HealthClientCompanion.getSdkStatus(settingsActivity, "com.google.android.apps.healthdata");
                // When Health Connect is available its settings action is opened; otherwise a
                // store page for the provider package is opened.
                final Intent settingsIntent = settingsStatus == 3
                        ? new Intent(HealthClientCompanion.settingsAction)
                        : new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding"));
                try {
                    settingsActivity.startActivity(settingsIntent);
                } catch (Throwable ignored) {
                    // Launch failures are ignored; the call still completes.
                }
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    // SDK status: 1 = unavailable, 2 = provider update required, 3 = available.
    public final HealthClient getHealthClient() {
        // Returns null without an activity or when the SDK status is not 3.
        Activity activity = activityBinding == null ? null : ((EngineActivityBinding) activityBinding).activity;
        if (activity == null) return null;

        int status = activity == null
                ? 1
                : HealthClientCompanion.getSdkStatus(activity, "com.google.android.apps.healthdata");
        if (status != 3) activity = null;
        if (activity == null) return null;

        int providerStatus = HealthClientCompanion.getSdkStatus(activity, "com.google.android.apps.healthdata");
        // Status 1 throws UnsupportedOperationException and status 2 is reported and gives null.
        if (providerStatus == 1) {
            throw new UnsupportedOperationException("SDK version too low or running in a profile");
        }
        if (providerStatus == 2) {
            ErrorReporter.report("Service not available");
            return null;
        }
        // API 34 and later use the platform client; earlier versions use the provider-package
        // client.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                ? new PlatformHealthClient(activity)
                : new ProviderHealthClient(activity, "com.google.android.apps.healthdata");
    }

    /**
     * On API 34 and later the system permission dialog answers through onRequestPermissionsResult;
     * earlier versions launch the contract's intent, answered through onActivityResult, and both
     * use request code 4127.
     */
    private void requestPermissions(Activity activity) {
        Set<String> permissions = REQUIRED_PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.requestPermissions(permissions.toArray(new String[0]), 4127);
            return;
        }
        ResultContract contract =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        ? new SystemPermissionsContract(2)
                        : new ProviderPermissionsContract("com.google.android.apps.healthdata");
        // Every permission must start with "android.permission.health." and the set must not be
        // empty; these exceptions reach the catch in onMethodCall.
        if (!permissions.isEmpty()) {
            for (String permission : permissions) {
                if (!StringChecks.startsWith(permission, "android.permission.health.")) {
                    throw new IllegalArgumentException("Unsupported health connect permission");
                }
            }
        }
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("At least one permission is required!");
        }
        activity.startActivityForResult(contract.createIntent(activity, permissions), 4127);
    }

}
