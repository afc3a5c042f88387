/*
 * Holds the shared state of the login screens: one single-delivery event for the login response,
 * the agreement flag, the verify result and two repository-backed resource streams. setLoginParams
 * feeds paramsLiveData, which switchMap turns into getLoginResource through LoginParamsFunction.
 * userInfoLiveData feeds loginResultSource through LoginResultSourceFunction. Both streams exist
 * only when the constructor that takes a repository is used.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LiveDataTransforms;
import jaldalix.optional.union.MediatorSingleLiveEvent;
import jaldalix.optional.union.UserInfoApi;
import jaldalix.optional.union.UserInfoResponse2;

import java.util.HashMap;

public class LoginViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MutableLiveData<UserInfoResponse2> userInfoLiveData = new MutableLiveData<>();
    /**
     * Built by LiveDataTransforms.switchMap in the repository constructor; null otherwise.
     */
    private MediatorSingleLiveEvent<Resource<UserInfoResponse2>> loginResultSource;
    /**
     * Single-delivery event returned by several getters below.
     */
    private SingleLiveEvent<UserInfoResponse2> userInfoEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> successEvent = new SingleLiveEvent<>();
    private MutableLiveData<Resource<UserInfoResponse2>> verifyResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> agreeProtocol = new MutableLiveData<>();
    private UserInfoApi repository;

    public SingleLiveEvent<Boolean> getSuccessEvent() {
        return successEvent;
    }

    /**
     * Leaves both result sources unset, so getLoginResultSource and getLoginResource return null on
     * an instance built this way.
     */
    public LoginViewModel() {

    }

    /**
     * Field initializers run before this body, so paramsLiveData and userInfoLiveData are non-null
     * when the switchMaps are built, even though paramsLiveData is declared further down.
     */
    public LoginViewModel(UserInfoApi userInfoRepository) {
        userInfoRepository = (UserInfoApi) ZeusTransformUtils.wrapperContextForParams(userInfoRepository,
                UserInfoApi.class, "jaldalix.plugin.union");
        this.repository = userInfoRepository;

        loginResultSource = LiveDataTransforms.switchMap(userInfoLiveData,
                new LoginResultSourceFunction(this, repository));
        // Emits only after setLoginParams has been called and while observed.
        loginResult = Transformations.switchMap(paramsLiveData, new LoginParamsFunction(this, repository));
    }

    /**
     * getLoginResult, getLoginResponse, getLoginResultEvent, getLoginResultData and
     * getLoginLiveData all return this same object, so a value posted through any of them reaches
     * the observers of all.
     */
    public SingleLiveEvent<UserInfoResponse2> getUserInfoEvent() {
        return userInfoEvent;
    }

    /**
     * The login screens' one response: each page puts its login outcome (or the -100030 cancel)
     * here once, and LoginActivity handles it.
     */
    public SingleLiveEvent<UserInfoResponse2> getLoginResult() {
        return userInfoEvent;
    }

    public SingleLiveEvent<UserInfoResponse2> getLoginResponse() {
        return userInfoEvent;
    }

    public SingleLiveEvent<UserInfoResponse2> getLoginResultEvent() {
        return userInfoEvent;
    }

    public SingleLiveEvent<UserInfoResponse2> getLoginResultData() {
        return userInfoEvent;
    }

    public SingleLiveEvent<UserInfoResponse2> getLoginLiveData() {
        return userInfoEvent;
    }

    /** Set true when the user agrees to the agreements on their page. */
    public MutableLiveData<Boolean> getAgreeProtocol() {
        return agreeProtocol;
    }

    /**
     * Same instance as getAgreeProtocol, so a write through either is seen by both.
     */
    public MutableLiveData<Boolean> agreementState() {
        return agreeProtocol;
    }

    /** The outcome of a code checked to upgrade a guest, before it becomes the login response. */
    public MutableLiveData<Resource<UserInfoResponse2>> getVerifyResult() {
        return verifyResult;
    }


    public LiveData<Resource<UserInfoResponse2>> getLoginResultSource() {
        return loginResultSource;
    }

    /**
     * Null on an instance built with the no-argument constructor.
     */
    private LiveData<Resource<UserInfoResponse2>> loginResult;

    /**
     * For example, setLoginParams(1, 2) posts {"is_check_bind": 1, "user_type": 2}, and switchMap
     * then starts a new repository request for it.
     */
    public void setLoginParams(int isCheckBind, int userType) {
        if (PatchProxy.proxy(new Object[]{new Integer(isCheckBind), new Integer(userType)}, this, changeQuickRedirect,
                false, "481ef5058d1bb4268eee4076519f0c6f") != null) {
            return;
        }
        // A new map each time, so a request already started keeps its own parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_check_bind", isCheckBind);
        params.put("user_type", userType);
        // setValue must run on the main thread; each call replaces the previous request's stream.
        paramsLiveData.setValue(params);
    }

    private MutableLiveData<HashMap<String, Object>> paramsLiveData = new MutableLiveData<>();

    /**
     * The same stream that the repository constructor assigned to loginResult.
     */
    public LiveData<Resource<UserInfoResponse2>> getLoginResource() {
        return loginResult;
    }
}
