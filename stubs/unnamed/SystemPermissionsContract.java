// Stand-in for Health Connect.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public final class SystemPermissionsContract extends ResultContract {
    public SystemPermissionsContract(int unused) {
    }

    public Intent createIntent(Context context, Set<String> permissions) {
        return new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions.toArray(new String[0]));
    }

    /**
     * Ignores resultCode, unlike androidx's permission contract, which gives an empty result when
     * it is not RESULT_OK.
     */
    public Set<String> parseResult(int resultCode, Intent data) {
        Set<String> granted = new HashSet<>();
        String[] names = data == null ? null : data.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = names == null ? new int[0] : data.getIntArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS);
        for (int i = 0; i < Math.min(names.length, results.length); i++) if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(names[i]);
        return granted;
    }
}
