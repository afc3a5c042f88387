package jaldalix.optional.union;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.ErrorMessageUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

/**
 * The end of a guest upgrade's code check: its answer becomes the login screens' response; a
 * request that failed shows the network error.
 */
public final class VerifyResultHandler {
    private VerifyResultHandler() {
    }

    public static void handle(Activity activity, Resource<UserInfoResponse2> resource, UserInfoData guest) {
        if (resource == null || resource.status == Resource.Status.LOADING || activity == null || activity.isFinishing()) {
            return;
        }
        if (resource.data == null) {
            ErrorMessageUtils.showNetworkErrorToast();
            return;
        }
        ViewModelProviders.of((FragmentActivity) activity).get(LoginViewModel.class).getLoginResult().setValue(resource.data);
    }
}
