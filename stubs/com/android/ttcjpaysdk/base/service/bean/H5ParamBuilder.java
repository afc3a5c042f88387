/* Stand-in for the payment SDK's web page request. */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

/** What a web page is opened with. */
public class H5ParamBuilder {
    private Context context;
    private String url;
    private String enterFrom;
    private JSONObject hostInfo;
    private String isTransTitleBar;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setIsTransTitleBar(String isTransTitleBar) {
        this.isTransTitleBar = isTransTitleBar;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getEnterFrom() {
        return enterFrom;
    }
}
