package com.bytedance.ttgame.tob.optional.union.account.impl;

/**
 * The account part's monitor. Its events go to the host's app log as they happen, so there is
 * nothing held back to flush.
 */
final class SdkMonitor {
    static final SdkMonitor instance = new SdkMonitor();

    private SdkMonitor() {
    }

    void flush() {
    }
}
