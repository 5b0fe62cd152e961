// Stand-in for Health Connect's permission contracts.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Set<String> permissions);

    public abstract Set<String> parseResult(int resultCode, Intent data);
}
