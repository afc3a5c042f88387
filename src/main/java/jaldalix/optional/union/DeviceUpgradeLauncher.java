package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Opens the login screens on the guest upgrade page: the args become LoginActivity's extras.
 */
public final class DeviceUpgradeLauncher {
    private DeviceUpgradeLauncher() {
    }

    public static void launch(Context context, Bundle args, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtras(args);
        intent.addFlags(flags);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }
}
