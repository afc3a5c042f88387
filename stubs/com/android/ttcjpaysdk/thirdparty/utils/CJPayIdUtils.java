/* Stand-in for the payment SDK's ID number helpers. */
package com.android.ttcjpaysdk.thirdparty.utils;

import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;

/** Checks ID numbers as they are typed. */
public class CJPayIdUtils {
    public interface TextChangeListener {
        void afterTextChanged();
    }

    public interface ErrorDetector {
        /** True when the text, spaces aside, can't be (the start of) a valid number. */
        boolean checkError(String text);
    }

    /** Mainland numbers: 17 digits, then a digit or X. */
    public static ErrorDetector generateMainlandErrorDetector() {
        return new ErrorDetector() {
            @Override
            public boolean checkError(String text) {
                String id = text == null ? "" : text.replace(" ", "");
                return !id.matches("\\d{0,17}|\\d{17}[0-9Xx]");
            }
        };
    }

    /** The characters to drop from pasted text. */
    public static String getIDFilterRegex(CJPayIdType type) {
        return "[^0-9Xx]";
    }
}
