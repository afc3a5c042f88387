package com.bytedance.ttgame.tob.optional.union.floating.api;

/**
 * What a drawer page is opened with.
 */
public class PageParams {
    /** The screen orientation the drawer opens in, with its code (1 portrait, 2 landscape). */
    public enum Orientation {
        PORTRAIT(1),
        LANDSCAPE(2);

        public final int code;

        Orientation(int code) {
            this.code = code;
        }
    }
}
