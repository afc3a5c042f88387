package jaldalix.optional.union;

import android.content.Context;

/**
 * The one holder of the application context, filled when the host prepares the plug-in.
 */
public final class UnionCoreData {
    private static final UnionCoreData INSTANCE = new UnionCoreData();

    private Context appContext;

    private UnionCoreData() {
    }

    public static UnionCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }
}
