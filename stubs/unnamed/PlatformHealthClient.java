// Stand-in for Health Connect.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformHealthClient implements HealthClient {
    /**
     * Records live in one static in-memory list shared by every client, not in Health Connect's
     * own storage.
     */
    public static final List<DailyRecord> store = new CopyOnWriteArrayList<>();
    private final Context context;

    public PlatformHealthClient(Context context) {
        this.context = context;
    }

    public Set<String> getGrantedPermissions() {
        Set<String> granted = new HashSet<>();
        try {
            for (String permission : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (permission.startsWith("android.permission.health.") && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) granted.add(permission);
            }
        } catch (PackageManager.NameNotFoundException missing) {
            throw new IllegalStateException(missing);
        }
        return granted;
    }

    public List<DailyRecord> readRecords(Instant start, Instant end) {
        if (!getGrantedPermissions().contains("android.permission.health.READ_STEPS")) throw new SecurityException();
        List<DailyRecord> records = new ArrayList<>();
        for (DailyRecord record : store) if (!record.startTime().isBefore(start) && record.startTime().isBefore(end)) records.add(record);
        return records;
    }
}
