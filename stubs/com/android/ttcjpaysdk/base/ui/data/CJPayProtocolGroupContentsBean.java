/* Stand-in for the payment SDK's agreement bean of the guides shown after paying. */
package com.android.ttcjpaysdk.base.ui.data;

import java.util.List;
import java.util.Map;

/** A guide's texts and agreements. */
public class CJPayProtocolGroupContentsBean {
    public boolean is_guide_after_pay_new_style;
    public String button_text;
    public String title;
    public String guide_message;
    public String sub_guide_desc;
    public Map<String, String> protocol_group_names;
    public List<String> protocol_list;
}
