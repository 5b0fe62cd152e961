/*
 * Sums step counts per local calendar day for days days from firstDay, reading every record
 * between the start of firstDay and the start of the day after the window.
 */
package unnamed;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class DailyReadTask implements Callable<Object> {
    private final HealthClient client;
    private final LocalDate firstDay;
    private final int days;

    public DailyReadTask(HealthClient client, LocalDate firstDay, int days, Object continuation) {
        this.client = client;
        this.firstDay = firstDay;
        this.days = days;
    }

    @Override
    public Object call() {
        ZoneId zone = ZoneId.systemDefault();
        Long[] totals = new Long[days];
        Arrays.fill(totals, 0L);
        for (DailyRecord record : client.readRecords(firstDay.atStartOfDay(zone).toInstant(), firstDay.plusDays(days).atStartOfDay(zone).toInstant())) {
            // The bucket is the record's start day minus firstDay in the system zone, so
            // 2024-01-31T20:00 with firstDay 2024-01-31 goes to index 0. The index stays in range
            // only while readRecords returns records that start inside the window.
            totals[(int) ChronoUnit.DAYS.between(firstDay, LocalDate.ofInstant(record.startTime(), zone))] += record.count();
        }
        return Arrays.asList(totals);
    }
}
