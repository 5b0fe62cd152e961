/*
 * Robolectric scenario driven by system properties. In order, it seeds steps, launches
 * MainActivity with the given action, optionally grants READ_STEPS, invokes the chosen channel
 * method with firstDay and days, and answers any permission request the plugin made. It then
 * prints the awaited reply and the next started activity.
 */
package com.alvitra.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChannelReply;
import unnamed.DailyRecord;
import unnamed.PlatformHealthClient;

@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * steps is a comma-separated list of localDateTime=count pairs, e.g. 2024-01-31T08:00=108,
     * each stored as a zero-length record at that local time in the system zone. An unset property
     * gives one empty entry, which is skipped.
     */
    static void putSteps(String steps) {
        for (String entry : steps.split(",")) {
            if (entry.isEmpty()) continue;
            Instant start = LocalDateTime.parse(entry.split("=")[0]).atZone(ZoneId.systemDefault()).toInstant();
            PlatformHealthClient.store.add(new DailyRecord(start, start, Long.parseLong(entry.split("=")[1])));
        }
    }

    @Test
    public void call() throws Exception {
        putSteps(System.getProperty("steps", ""));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(System.getProperty("action"))).setup().get();
        boolean grant = Boolean.getBoolean("grant");
        if (grant) shadowOf(activity.getApplication()).grantPermissions(HealthConnectPluginTest.READ_STEPS);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("firstDay", System.getProperty("firstDay"));
        arguments.put("days", Integer.getInteger("days"));
        ChannelReply reply = activity.flutterPluginBinding.binaryMessenger.invokeMethod("alvitra/health_connect", System.getProperty("call"), arguments);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, chosen by the grant property.
        if (request != null) activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant ? 0 : -1});
        System.out.println("reply: " + HealthConnectPluginTest.await(reply) + "\nstarted: " + shadowOf(activity).getNextStartedActivity());
    }
}
