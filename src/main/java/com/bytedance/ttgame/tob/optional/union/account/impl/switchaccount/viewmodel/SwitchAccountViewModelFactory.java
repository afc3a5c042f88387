/*
 * Hands the ViewModel provider a SwitchAccountViewModel built on the account store given at
 * construction. It does so for any requested class, so the unchecked cast holds only when
 * SwitchAccountViewModel is asked for.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import jaldalix.optional.union.AccountRepository;

/**
 * Makes the SwitchAccountViewModel with the store of the accounts.
 */
public class SwitchAccountViewModelFactory implements ViewModelProvider.Factory {
    private final AccountRepository repository;

    public SwitchAccountViewModelFactory(AccountRepository repository) {
        this.repository = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SwitchAccountViewModel(repository);
    }
}
