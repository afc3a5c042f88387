/*
 * Backs the stored-accounts page with four trigger values, each set by one of the page's calls.
 * Four results are built with switchMap on those triggers, so each new trigger value starts a
 * fresh repository call and its result follows only the latest call. The page observes the
 * getters. Because switchMap sits on a MediatorLiveData, a trigger's call runs only while its
 * result has an active observer.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.optional.union.AccountRepository;
import jaldalix.optional.union.CaptchaResponse;
import jaldalix.optional.union.UserInfoRepository;
import jaldalix.optional.union.UserInfoResponse2;

import java.util.List;

/**
 * The stored-accounts page: the accounts, the account info of the one picked, its silent login and
 * the removal of one.
 */
public class SwitchAccountViewModel extends ViewModel {
    private final MutableLiveData<Boolean> load = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> picked = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> switched = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> deleted = new MutableLiveData<>();
    private final LiveData<Resource<List<UserInfoData>>> accountList;
    private final LiveData<Resource<CaptchaResponse>> accountInfo;
    private final LiveData<Resource<UserInfoResponse2>> loginResult;
    private final LiveData<Resource<UserInfoData>> deleteResult;

    public SwitchAccountViewModel(AccountRepository repository) {
        // The Boolean's value is never read. Each loadAccounts call sets it and so reads all
        // stored users again.
        accountList = Transformations.switchMap(load, any -> repository.getAllUsers());
        // Looks the picked account up by its userId, so the user passed to loginWithAccount must
        // be non-null.
        accountInfo = Transformations.switchMap(picked, user -> repository.getUserById(user.userId));
        // The silent login goes through a UserInfoRepository made afresh on each switch, not
        // through the AccountRepository passed in.
        loginResult = Transformations.switchMap(switched, user -> new UserInfoRepository().verifyAccount(user));
        // Each deletion answer is rebuilt as a Resource that carries the deleted user itself,
        // keeping its status and message. The page can then tell which row the answer is about,
        // whatever data the repository's answer held.
        deleteResult = Transformations.switchMap(deleted, user -> Transformations.map(repository.deleteUserInfo(user),
                resource -> new Resource<>(resource.status, user, resource.message)));
    }

    public LiveData<Resource<List<UserInfoData>>> getAccountList() {
        return accountList;
    }

    public LiveData<Resource<CaptchaResponse>> getAccountInfo() {
        return accountInfo;
    }

    public LiveData<Resource<UserInfoResponse2>> getLoginResult() {
        return loginResult;
    }

    public LiveData<Resource<UserInfoData>> getDeleteResult() {
        return deleteResult;
    }

    public void loadAccounts() {
        // Setting true when the value is already true still notifies observers, so every call
        // reloads.
        load.setValue(true);
    }

    /** Asks for the picked account's info; its answer decides whether to switch to it. */
    public void loginWithAccount(UserInfoData user) {
        picked.setValue(user);
    }

    /** Logs the account in silently with its stored token. */
    public void switchToUser(UserInfoData user) {
        switched.setValue(user);
    }

    public void deleteAccount(UserInfoData user) {
        deleted.setValue(user);
    }
}
