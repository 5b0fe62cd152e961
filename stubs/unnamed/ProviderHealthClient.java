// Stand-in for Health Connect.
package unnamed;

import android.content.Context;

public final class ProviderHealthClient extends PlatformHealthClient {
    public ProviderHealthClient(Context context, String providerPackage) {
        // providerPackage is ignored; the library client binds to that package.
        super(context);
    }
}
