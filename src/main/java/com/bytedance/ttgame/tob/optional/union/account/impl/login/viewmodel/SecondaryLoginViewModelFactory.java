/*
 * Hands the ViewModel provider a SecondaryLoginViewModel built on the repository given at
 * construction, whatever class is asked for. The requested class is never checked, so the
 * unchecked cast holds only when a caller asks for SecondaryLoginViewModel.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import jaldalix.optional.union.UserInfoRepository;

/**
 * Makes the SecondaryLoginViewModel with the repository stored accounts are checked with.
 */
public class SecondaryLoginViewModelFactory implements ViewModelProvider.Factory {
    private final UserInfoRepository repository;

    public SecondaryLoginViewModelFactory(UserInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SecondaryLoginViewModel(repository);
    }
}
