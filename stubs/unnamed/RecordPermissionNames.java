// Stand-in for Health Connect.
package unnamed;

import java.util.Map;

public final class RecordPermissionNames {
    public static final Map<KotlinClassReference, String> names = Map.of(KotlinReflection.classOf(DailyRecord.class), "STEPS");
}
