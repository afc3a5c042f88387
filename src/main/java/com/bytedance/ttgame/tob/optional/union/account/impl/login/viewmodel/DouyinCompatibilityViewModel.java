/*
 * Holds a compatibility flag and a target Fragment class for screens that share this ViewModel. As
 * a ViewModel it outlives configuration changes, so the values survive rotation.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 抖音兼容性缓存 ViewModel
 * 缓存抖音平台兼容性判断结果和目标 Fragment 信息
 */
public class DouyinCompatibilityViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否兼容抖音平台登录
    private boolean douyinCompatible;

    // 目标跳转的 Fragment Class
    private Class<? extends Fragment> fragmentClass;

    public boolean getDouyinCompatible() {
        return douyinCompatible;
    }

    public void setDouyinCompatible(boolean douyinCompatible) {
        this.douyinCompatible = douyinCompatible;
    }

    /**
     * Null until setFragmentClass is called; the flag likewise starts false.
     */
    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
