package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import jaldalix.optional.union.UserInfoApi;

/**
 * Makes the login screens' LoginViewModel with the repository the users are fetched and stored by.
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {
    private final UserInfoApi repository;

    public LoginViewModelFactory(UserInfoApi repository) {
        this.repository = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new LoginViewModel(repository);
    }
}
