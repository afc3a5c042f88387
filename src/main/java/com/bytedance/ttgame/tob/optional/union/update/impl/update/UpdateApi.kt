/*
 * Declares two Retrofit GET endpoints for update checks; each returns a LiveData of ApiResponse,
 * so the result reaches an observer later instead of being returned by the call.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.arch.lifecycle.LiveData
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.update.api.UpdateResult

 interface UpdateApi {
    /**
     * 根据安装包名及对应版本号查询安装包是否有更新版本
     */
    @GET("/usdk/pkg/query_update")
     fun queryPkgUpdate(
        @Query("pkg_name") curPkgName: String,
        @Query("cur_version_code") curVerCode: Int
    ): LiveData<ApiResponse<UpdateResponse>>

    /**
     * Asks about a forced update by version string, platform and integer SDK type, and returns the
     * shared UpdateResult type instead of UpdateResponse.
     */
    @GET("/usdk/force_update")
     fun queryForceUpdate(
        @Query("cur_version") curVersion: String,
        @Query("device_platform") curPlatform: String,
        @Query("sdk_type") curSdkType: Int
    ): LiveData<ApiResponse<UpdateResult>>
}
