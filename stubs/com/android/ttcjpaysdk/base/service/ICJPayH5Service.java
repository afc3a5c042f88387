/* Stand-in for the payment SDK's web page service. */
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/** Opens the SDK's web pages, by URL or by scheme. */
public interface ICJPayH5Service {
    void startH5(H5ParamBuilder builder);

    void startH5ByScheme(H5SchemeParamBuilder builder);
}
