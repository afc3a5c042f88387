package jaldalix.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;

import org.json.JSONObject;

/**
 * The plug-in's events and the signed-in user's facts that the events carry; null facts before
 * login.
 */
public final class UnionSdkContext {
    private static final UnionSdkContext INSTANCE = new UnionSdkContext();

    private UnionSdkContext() {
    }

    public static UnionSdkContext getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, JSONObject params) {
        Tracker.getInstance().sendEvent(event, params);
    }

    private UserInfo2 user() {
        IAccountService account = ServiceManager.getService(IAccountService.class);
        return account != null ? account.getUserInfo() : null;
    }

    /** The way the user logged in, as a number's text. */
    public String getLoginType() {
        UserInfo2 user = user();
        return user != null ? String.valueOf(user.getLoginWay()) : null;
    }

    public Long getPassportUid() {
        UserInfo2 user = user();
        return user != null ? user.getPassportUid() : null;
    }

    public String getSdkOpenId() {
        UserInfo2 user = user();
        return user != null ? user.getSdkOpenId() : null;
    }
}
