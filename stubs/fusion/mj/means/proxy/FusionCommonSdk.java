// Stand-in for the maker's fusion.mj library (not available): the fusion layer's singleton holding the app context.
package fusion.mj.means.proxy;

import android.content.Context;

public class FusionCommonSdk {
    private static final FusionCommonSdk instance = new FusionCommonSdk();

    public static FusionCommonSdk getInstance() {
        return instance;
    }

    /**
     * Nothing in the SDK hands this a context, so it answers the running application
     * (ActivityThread.currentApplication, reached by reflection); null if there is none.
     */
    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
