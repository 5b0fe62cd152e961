// Stand-in for Health Connect.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.health.connect.HealthConnectManager;
import android.os.Build;

public final class HealthClientCompanion {
    public static final long MIN_PROVIDER_VERSION = 35000;
    public static final String settingsAction = HealthConnectManager.ACTION_HEALTH_HOME_SETTINGS;

    public static int getSdkStatus(Context context, String providerPackage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return 3;
        try {
            return context.getPackageManager().getPackageInfo(providerPackage, 0).getLongVersionCode() < MIN_PROVIDER_VERSION ? 2 : 3;
        } catch (PackageManager.NameNotFoundException missing) {
            return 1;
        }
    }
}
