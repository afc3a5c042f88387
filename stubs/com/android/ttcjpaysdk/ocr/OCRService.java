/* Stand-in for the payment SDK's card scan service: only the host it was started for is read here. */
package com.android.ttcjpaysdk.ocr;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/** Starts card scans for the bind-card pages. */
public class OCRService {
    public static CJPayHostInfo hostInfo;
}
