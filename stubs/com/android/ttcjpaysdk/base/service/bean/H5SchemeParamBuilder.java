/* Stand-in for the payment SDK's scheme page request. */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

/** What a page opened by scheme is opened with. */
public class H5SchemeParamBuilder {
    private Context context;
    private String url;
    private JSONObject hostInfo;

    public H5SchemeParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5SchemeParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5SchemeParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }
}
