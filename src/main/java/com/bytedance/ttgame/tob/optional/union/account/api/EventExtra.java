package com.bytedance.ttgame.tob.optional.union.account.api;

/**
 * Extra detail of a real-name result: the user's age level.
 */
public class EventExtra {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
