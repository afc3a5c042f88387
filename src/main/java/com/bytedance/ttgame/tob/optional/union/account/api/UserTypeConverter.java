package com.bytedance.ttgame.tob.optional.union.account.api;

/**
 * The account server's user types (1 device, 2 phone, 3 toutiao, 4 douyin) and the login ways of
 * the screens (5 device, 2 phone, 4 toutiao, 3 douyin).
 */
public final class UserTypeConverter {
    private UserTypeConverter() {
    }

    /** The login way of a user type; an unknown type is the device way. */
    public static int toLoginWay(int userType) {
        switch (userType) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            default:
                return 5;
        }
    }

    /** The user type of a login way (the inverse of toLoginWay); an unknown way is the device type. */
    public static int toUserType(int loginWay) {
        switch (loginWay) {
            case 2:
                return 2;
            case 4:
                return 3;
            case 3:
                return 4;
            default:
                return 1;
        }
    }

    /** The user type the common params carry: the account server's one. */
    public static int convert(int userType) {
        return userType;
    }
}
