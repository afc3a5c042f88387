/*
 * Exposes the drawer's tab model to the UI. loadTabs asks TabRepository for a request, observes it
 * under the given fragment's lifecycle, and posts the unwrapped TabModel, or null on any failure,
 * into the one MutableLiveData that getTabs returns. The view observes getTabs and calls loadTabs;
 * each loadTabs call adds another observer on a new request.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class TabViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per view model; a posted null means the last load failed or carried no data.
     */
    private MutableLiveData<TabModel> tabLiveData;

    private final TabRepository repository;

    public TabViewModel(Application application) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(application,Application.class,"jaldalix.plugin.union"));
        tabLiveData = new MutableLiveData<>();
        repository = new TabRepository();
    }

    /**
     * Observation ends when owner's lifecycle is destroyed, so a response arriving after that is
     * dropped; isLandscape is passed straight to the repository.
     */
    public void loadTabs(Fragment owner,boolean isLandscape) {
        if (PatchProxy.proxy(new Object[]{owner, new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "138263b15bb57d66e9d8557d95e84759") != null) {
            return;
        }
        repository.getTabs(isLandscape).observe(owner, new Observer<ApiResponse<Response<TabModel>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(ApiResponse<Response<TabModel>> responseApiResponse) {
                if (PatchProxy.proxy(new Object[]{responseApiResponse}, this, changeQuickRedirect, false, "8d4cc11078fc487e139ca01d8101daf9") != null) {
                    return;
                }
                handleResponse((ApiResponse<Response<TabModel>>) ZeusTransformUtils.preCheckCast(responseApiResponse,ApiResponse.class,"jaldalix.plugin.union"));
            }

            void handleResponse(ApiResponse<Response<TabModel>> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "0e4bd1f8b6eef6736bcea596734ecf96") != null) {
                    return;
                }

                // Any of four gaps yields null: no response, an unsuccessful one, a missing body,
                // or a body without data.
                if (response == null || !response.isSuccessful() || response.body == null || ((Response<TabModel>) ZeusTransformUtils.preCheckCast(response.body,Response.class,"jaldalix.plugin.union")).data == null) {
                    // postValue hands the value to the main thread, so several quick posts may
                    // deliver only the last one.
                    tabLiveData.postValue(null);
                } else {
                    tabLiveData.postValue(((Response<TabModel>) ZeusTransformUtils.preCheckCast(response.body,Response.class,"jaldalix.plugin.union")).data);
                }
            }
        });
    }

    /**
     * Returns the mutable instance itself, so any holder can also set its value.
     */
    public MutableLiveData<TabModel> getTabs() {
        return tabLiveData;
    }
}
