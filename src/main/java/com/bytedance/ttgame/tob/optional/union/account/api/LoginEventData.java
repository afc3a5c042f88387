package com.bytedance.ttgame.tob.optional.union.account.api;

/**
 * The end of the real-name pages: a code (-1 cancelled, -2 low identification...), its message
 * and the user's age level.
 */
public class LoginEventData {
    public int eventType;
    public String message;
    public EventExtra eventExtra;
}
