/* Stand-in for the payment SDK's trade confirm answer: the fields the verify steps read. */
package com.android.ttcjpaysdk.thirdparty.data;

/** The confirm's result code (e.g. "CD002003": a phone number is needed) and the page that resolves it. */
public class CJPayTradeConfirmResponseBean {
    public String code;
    public String jump_url;
}
