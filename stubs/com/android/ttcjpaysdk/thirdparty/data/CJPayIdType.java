/* Stand-in for the payment SDK's ID document kinds. */
package com.android.ttcjpaysdk.thirdparty.data;

/** The kinds of ID a card holder can give. */
public enum CJPayIdType {
    MAINLAND
}
