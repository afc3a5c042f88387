/*
 * Builds a ViewModelProvider.Factory that creates a BindDeviceViewModel around the given
 * repository.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import jaldalix.optional.union.UserTypeRepository;

/**
 * Makes the BindDeviceViewModel with the repository the guest is bound through.
 */
public final class BindDeviceViewModelFactory {
    private BindDeviceViewModelFactory() {
    }

    public static ViewModelProvider.Factory create(UserTypeRepository repository) {
        return new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // modelClass is not checked: every request returns a BindDeviceViewModel, so this
                // factory suits only that class.
                return (T) new BindDeviceViewModel(repository);
            }
        };
    }
}
