/* Stand-in for the payment SDK's number grouping watcher: groups the digits as they are typed. */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

/** Puts a space before the characters at the given positions, e.g. (6, 14) gives "110105 19900101 123X". */
public class CJPaySpaceInsertTextWatcher implements TextWatcher {
    private final List<Integer> mPositions;
    private boolean mFormatting;

    public CJPaySpaceInsertTextWatcher(List<Integer> positions) {
        mPositions = positions;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || mFormatting) {
            return;
        }
        String raw = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && mPositions.contains(i)) {
                grouped.append(' ');
            }
            grouped.append(raw.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), grouped);
            mFormatting = false;
        }
    }
}
