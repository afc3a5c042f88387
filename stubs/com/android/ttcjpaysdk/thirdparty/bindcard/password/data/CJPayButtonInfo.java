/* Stand-in for the payment SDK's error dialog bean from the bind-card server answers. */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

/** An error to show: button_type "2" gives two buttons, anything else one. */
public class CJPayButtonInfo {
    public String page_desc;
    public String error_code;
    public String button_type;
    public String button_desc;
    public String left_button_desc;
    public String right_button_desc;
}
