// Stand-in for Health Connect.
package unnamed;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface HealthClient {
    Set<String> getGrantedPermissions();
    List<DailyRecord> readRecords(Instant start, Instant end);
}
