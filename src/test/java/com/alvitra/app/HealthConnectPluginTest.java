/*
 * Robolectric tests that drive HealthConnectPlugin only through its alvitra/health_connect channel
 * on a MainActivity. Each test compares a reply's text as ChannelReply renders it, such as
 * "success true", "error health_connect: busy" or "notImplemented". Helpers send a call, poll for
 * the asynchronous reply while idling the main looper, and fake a device below API 34 with or
 * without a provider of a given version. The tests cover availability, permission checks and
 * requests on both paths, rationale launches, settings, lifecycle detach and daily step sums.
 */
package com.alvitra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChannelReply;
import unnamed.HealthClientCompanion;
import unnamed.ProviderPermissionsContract;

@RunWith(RobolectricTestRunner.class)
public class HealthConnectPluginTest {
    static final String READ_STEPS = "android.permission.health.READ_STEPS";
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * activity stays the first instance even after controller.recreate() or reassignment, which
     * lets the lifecycle test compare plugins across recreation; send always targets
     * controller.get().
     */
    private MainActivity activity = controller.get();

    static ChannelReply await(ChannelReply reply) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper so that results
        // posted to the main handler are delivered. An unanswered reply is still returned, and its
        // text then reads "null null".
        for (int i = 0; i < 300 && reply.kind == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    private ChannelReply send(String method, Map<String, Object> arguments) {
        return controller.get().flutterPluginBinding.binaryMessenger.invokeMethod("alvitra/health_connect", method, arguments);
    }

    private String call(String method, Map<String, Object> arguments) throws InterruptedException {
        return await(send(method, arguments)).toString();
    }

    /**
     * Sets SDK_INT to 33 and, for a providerVersion above 0, installs the provider package with
     * that version. A call with 0 does not remove a package installed by an earlier call.
     */
    private void belowApi34(long providerVersion) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.TIRAMISU);
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.google.android.apps.healthdata";
        provider.setLongVersionCode(providerVersion);
        if (providerVersion > 0) shadowOf(activity.getPackageManager()).installPackage(provider);
    }

    @Test
    public void startAnswersOnTheChannel() throws Exception {
        // An unknown method falls through to notImplemented, which ChannelReply prints without a
        // value.
        assertEquals("notImplemented", call("unknown", null));
    }

    @Test
    public void rationaleLaunchIsConsumedOnce() throws Exception {
        // A rationale launch reports true once. After recreation the retained plugin reports
        // false, and a VIEW_PERMISSION_USAGE intent delivered through onNewIntent makes it report
        // true again.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")).setup();
        assertEquals("success true", call("consumeRationaleLaunch", null));
        controller.recreate();
        assertEquals("success false", call("consumeRationaleLaunch", null));
        controller.newIntent(new Intent("android.intent.action.VIEW_PERMISSION_USAGE"));
        assertEquals("success true", call("consumeRationaleLaunch", null));
    }

    @Test
    public void openSettingsOpensHealthConnectElseItsStorePage() throws Exception {
        // On API 34 the started activity carries the settings action; below 34 with no provider
        // installed, a market-scheme intent is started instead.
        assertEquals("success null", call("openSettings", null));
        assertEquals(HealthClientCompanion.settingsAction, shadowOf(activity).getNextStartedActivity().getAction());
        belowApi34(0);
        call("openSettings", null);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getScheme());
    }

    @Test
    public void engineLifecycleDetachesOrKeepsThePlugin() throws Exception {
        // A request pending at recreation is answered false, yet the same plugin survives and
        // still answers. After a full destroy the pending request also gets false and the channel
        // handler is removed, so later calls get notImplemented.
        ChannelReply pending = send("requestPermission", null);
        controller.recreate();
        assertEquals("success false", pending.toString());
        assertEquals(activity.plugin, controller.get().plugin);
        assertEquals("success available", call("availability", null));
        pending = send("requestPermission", null);
        controller.pause().stop().destroy();
        assertEquals("success false", pending.toString());
        assertEquals("notImplemented", call("availability", null));
    }

    @Test
    public void availabilityFollowsApiLevelAndProviderVersion() throws Exception {
        // Reading the reply texts against getSdkStatus, 3 maps to available, 1 to not_installed
        // and 2 to update_required. The version bound is inclusive: MIN_PROVIDER_VERSION - 1 needs
        // an update, MIN_PROVIDER_VERSION is available.
        assertEquals("success available", call("availability", null));
        belowApi34(0);
        assertEquals("success not_installed", call("availability", null));
        belowApi34(HealthClientCompanion.MIN_PROVIDER_VERSION - 1);
        assertEquals("success update_required", call("availability", null));
        belowApi34(HealthClientCompanion.MIN_PROVIDER_VERSION);
        assertEquals("success available", call("availability", null));
    }

    @Test
    public void hasPermissionFollowsTheReadGrant() throws Exception {
        // hasPermission stays false until READ_STEPS is granted to the application, whose
        // permission check PlatformHealthClient reads.
        assertEquals("success false", call("hasPermission", null));
        shadowOf(activity.getApplication()).grantPermissions(READ_STEPS);
        assertEquals("success true", call("hasPermission", null));
    }

    @Test
    public void requestPermissionAsksTheSystemOnApi34() throws Exception {
        ChannelReply granted = send("requestPermission", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code and permissions are checked as one string: 4127 followed by READ_STEPS alone.
        assertEquals(4127 + READ_STEPS, request.requestCode + String.join(",", request.requestedPermissions));
        // A second request while one is pending is refused as busy without replacing it.
        assertEquals("error health_connect: busy", call("requestPermission", null));
        // The later results reuse the first request's permission array. Grant 0 gives true, -1
        // gives false, and an empty result, as from a dismissed dialog, gives false.
        activity.onRequestPermissionsResult(4127, request.requestedPermissions, new int[]{0});
        ChannelReply denied = send("requestPermission", null);
        activity.onRequestPermissionsResult(4127, request.requestedPermissions, new int[]{-1});
        ChannelReply dismissed = send("requestPermission", null);
        activity.onRequestPermissionsResult(4127, new String[0], new int[0]);
        assertEquals("success true success false success false", granted + " " + denied + " " + dismissed);
    }

    @Test
    public void requestPermissionGoesThroughTheProviderBelowApi34() throws Exception {
        belowApi34(0);
        // With no provider the request fails as unavailable before anything is started.
        assertEquals("error health_connect: unavailable", call("requestPermission", null));
        belowApi34(HealthClientCompanion.MIN_PROVIDER_VERSION);
        ChannelReply granted = send("requestPermission", null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4127, request.requestCode);
        // RESULT_OK with READ_STEPS in EXTRA_PERMISSIONS gives true; the later RESULT_CANCELED
        // with no data reuses the first intent and gives false.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(ProviderPermissionsContract.EXTRA_PERMISSIONS, new String[]{READ_STEPS}));
        ChannelReply cancelled = send("requestPermission", null);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("success true success false", granted + " " + cancelled);
    }

    @Test
    public void readDailySumsStepsPerDay() throws Exception {
        // For a two-day window from 2024-01-31, the 99 at 2024-01-30T23:00 falls before the window
        // and the 148 at 2024-02-02T00:00 is its exclusive end. So 108 + 120 = 228 at index 0 and
        // 0 for 2024-02-01.
        AppExample.putSteps("2024-01-30T23:00=99,2024-01-31T08:00=108,2024-01-31T20:00=120,2024-02-02T00:00=148");
        // Without the grant, the reader's SecurityException reaches the reply as its simple class
        // name.
        assertEquals("error health_connect: SecurityException", call("readDaily", Map.of("firstDay", "2024-01-31")));
        shadowOf(activity.getApplication()).grantPermissions(READ_STEPS);
        assertEquals("success [228, 0]", call("readDaily", Map.of("firstDay", "2024-01-31", "days", 2)));
        // Without days the reply has 7 entries, and days 45 yields 31, so the plugin defaults and
        // caps the day count.
        assertEquals("success " + Collections.nCopies(7, 0), call("readDaily", Map.of("firstDay", "2024-02-10")));
        assertEquals("success " + Collections.nCopies(31, 0), call("readDaily", Map.of("firstDay", "2024-02-10", "days", 45)));
        // The code here is error rather than health_connect, so the parse failure is thrown
        // synchronously in the handler and caught by BinaryMessenger, not by ReplyingTask.
        assertEquals("error error: Text 'x' could not be parsed at index 0", call("readDaily", Map.of("firstDay", "x")));
    }
}
