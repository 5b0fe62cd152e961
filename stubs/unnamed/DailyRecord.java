// Stand-in for Health Connect.
package unnamed;

import java.time.Instant;

public record DailyRecord(Instant startTime, Instant endTime, long count) {
}
