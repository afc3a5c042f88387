/*
 * Declares one GET endpoint that sends screen_orientation as an int query and returns the wrapped
 * tab model as LiveData; TabRepository creates and calls it.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

public interface TabApi {
   @GET("usdk/main_interface/get_info")
   LiveData<ApiResponse<Response<TabModel>>> getTabInfo(@Query("screen_orientation") int isHorizontal);
}
