/*
 * Four app states: foreground, background, light doze and doze.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum AppState {

    STATE_FOREGROUND, STATE_BACKGROUND, STATE_LIGHT_DOZE, STATE_DOZE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
