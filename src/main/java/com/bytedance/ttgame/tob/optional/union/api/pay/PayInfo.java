package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * What the game asks to pay for.
 */
public class PayInfo {
}
