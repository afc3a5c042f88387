package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

/**
 * The UserInfoResults the account calls answer the game with when they end without a user.
 */
final class ResultFactory {
    private ResultFactory() {
    }

    /** No one is logged in. */
    static UserInfoResult createNotLoggedInError() {
        return createError(-1001, "not logged in");
    }

    /** The user closed the login screen: the game still needs a login. */
    static UserInfoResult createLoginRequiredError() {
        return createError(-100030, "the user cancel login");
    }

    static UserInfoResult createDefaultError() {
        return createError(-1, "login failed");
    }

    static UserInfoResult createError(int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        return result;
    }

    /** A result that names the user: id, nickname, real-name state and age type. */
    static UserInfoResult createResult(int code, String message, UserInfo2 user) {
        UserInfoResult result = createError(code, message);
        ExtraData extra = new ExtraData();
        extra.setUserId(user.getUserId());
        extra.setNickname(user.getNickname());
        extra.setVerified(user.isVerified());
        extra.setAgeType(user.getAgeType());
        result.data = new UserInfo();
        result.data.setExtraData(extra);
        return result;
    }
}
