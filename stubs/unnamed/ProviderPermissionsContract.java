// Stand-in for Health Connect.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ProviderPermissionsContract extends ResultContract {
    public static final String ACTION = "androidx.health.ACTION_REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS";
    private final String providerPackage;

    public ProviderPermissionsContract(String providerPackage) {
        this.providerPackage = providerPackage;
    }

    public Intent createIntent(Context context, Set<String> permissions) {
        return new Intent(ACTION).setPackage(providerPackage).putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
    }

    public Set<String> parseResult(int resultCode, Intent data) {
        String[] granted = resultCode == Activity.RESULT_OK && data != null ? data.getStringArrayExtra(EXTRA_PERMISSIONS) : null;
        return new HashSet<>(Arrays.asList(granted == null ? new String[0] : granted));
    }
}
