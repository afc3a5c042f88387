/* Stand-in for the payment SDK's scan page click listener. */
package com.android.ttcjpaysdk.ocr.activity;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;

/** A scan page button's click, repeated taps dropped. */
public abstract class OCRBackOnClickListener extends CJPayDebouncingOnClickListener {
}
