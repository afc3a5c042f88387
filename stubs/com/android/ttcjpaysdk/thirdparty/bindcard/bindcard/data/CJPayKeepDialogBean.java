/* Stand-in for the payment SDK's bind-card keep dialog bean. */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

/** The keep dialog's texts; msg marks its highlighted part with '$', shown in color. */
public class CJPayKeepDialogBean {
    public String title;
    public String msg;
    public String color;
    public String pic_url;
    public String pic_title;
    public String pic_msg;
    public String default_checked;
}
