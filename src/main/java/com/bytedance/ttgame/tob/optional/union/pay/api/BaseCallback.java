package com.bytedance.ttgame.tob.optional.union.pay.api;

/**
 * The common type of the pay module's callbacks.
 */
public interface BaseCallback {
}
